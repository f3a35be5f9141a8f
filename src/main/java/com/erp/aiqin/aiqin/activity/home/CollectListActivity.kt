/*
 * Shows a paged, two-column grid of products from the collection endpoint and keeps it in sync
 * with search, sort, stock and filter choices and with cart and collection events. A query change
 * sets isClickOther, and loadProductList then restarts at page one. productListSuccess either
 * replaces or appends rows in proList. It also rebuilds the productId-to-position map that receive
 * uses to find and update single rows. doTimeTask attaches both presenters and makes the first
 * request, and onDestroy detaches them, so every request falls between those two calls.
 */
package com.erp.aiqin.aiqin.activity.home

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import androidx.collection.SimpleArrayMap
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.popup.PopupWindowClick
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.CartPresenter
import com.velvevo.business.erp.CartView
import com.velvevo.business.erp.ProductBean
import com.velvevo.business.erp.ProductPresenter
import com.velvevo.business.erp.ProductView
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.getSharedPreBoolean
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.jumpNewPageForResult
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.ProFilterActivity
import com.erp.aiqin.aiqin.activity.gotoProductActivity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.changeDcDistQtyTextColor
import com.erp.aiqin.aiqin.util.changeTextColor
import com.erp.aiqin.aiqin.util.checkBrandRestriction
import com.erp.aiqin.aiqin.util.formatProductPrice
import com.erp.aiqin.aiqin.util.initDeliveryCartButton
import com.erp.aiqin.aiqin.util.initSortPopupWindow
import com.erp.aiqin.aiqin.util.updateHavaStockView

import kotlinx.android.synthetic.main.activity_collect_list.*

import kotlin.Pair

class CollectListActivity : BaseActivity(), ProductView, CartView {

    /**
     * Set true whenever any query condition changes, so the next loadProductList resets to page
     * one; cleared after each successful page and passed to recycler.failure.
     */
    private var isClickOther = false
    /**
     * Holds the page number the server last returned; requests ask for pageIndex + 1, so 0 means
     * the next request fetches page 1.
     */
    private var pageIndex = 0
    private lateinit var popupWindow: VelveVoPopupWindow

    private val productPresenter = ProductPresenter()
    private val cartPresenter = CartPresenter()
    private val proList = ArrayList<ProductBean>()
    /**
     * Maps productId to its index in proList; it must be rebuilt whenever rows shift, because
     * receive relies on it to locate rows by id.
     */
    private val map = SimpleArrayMap<String, Int>() // 记录位置
    /**
     * Search keyword; besides being sent to the server, it is highlighted inside product names in
     * each row.
     */
    private var productCondition = ""

    // 筛选条件
    private var productCategoryName = ""
    private var productCategoryCode = ""
    private var productPropertyName = ""
    private var productPropertyId = ""
    private var productBrandName = ""
    private var productBrandId = ""
    private var orderCondition = ""
    private var orderConditionType = ""
    /**
     * saleStatus and useStatus are never reassigned in this class, so every request sends these
     * fixed values.
     */
    private var saleStatus = "-1"
    private var useStatus = "0"
    private var havingStock = "0" // 现货

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collect_list)
        toolbarStyle(3)
        // Picking a sort entry only reloads when its display name differs from the current label;
        // the pair supplies the order field and its direction type.
        popupWindow = initSortPopupWindow(this, R.layout.popup_window_recyclerview, 1, object : PopupWindowClick {
            override fun click(pair: Pair<String, String>, name: String, any: Any?) {
                if (tv_sort_name.text != name) {
                    tv_sort_name.text = name
                    isClickOther = true
                    orderCondition = pair.first
                    orderConditionType = pair.second
                    loadProductList(true)
                }
            }
        }, object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                // content_bg is the dimmed backdrop shown when the popup opens; hiding it here
                // keeps it tied to the popup's lifetime.
                content_bg.setVisibility(View.GONE)
            }
        })
        initListener()
    }

    private fun initListener() {
        having_stock.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Toggles the in-stock flag between "0" and "1"; any other value coming back from
                // the filter screen is turned into "0" by the next tap.
                if (havingStock == "0") {
                    havingStock = "1"
                } else {
                    havingStock = "0"
                }
                having_stock.updateHavaStockView(havingStock)
                isClickOther = true
                loadProductList(true)
            }
        })

        toolbar_search.editText.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Only Enter on ACTION_DOWN is consumed; the matching ACTION_UP falls through and
                // returns false.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event!!.action == KeyEvent.ACTION_DOWN) {
                        // 如果在 onKey() 中返回 true，那么它将“接管”该事件，不会继续传播。其它监听器都不会被调用。
                        LogUtil_d("EditTextUtil", "OnKeyListener")
                        val keyword = toolbar_search.editText.text.toString().trim()
                        // Re-submitting the same keyword consumes the key but skips the reload.
                        if (productCondition != keyword) {
                            productCondition = keyword
                            toolbar_search.editText.hideKeyboard()
                            isClickOther = true
                            loadProductList(true)
                        }
                        return true
                    }
                }
                return false
            }
        })

        toolbar_search.setClearListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Clearing the search box always resets the keyword and reloads, even if it was
                // already empty.
                productCondition = ""
                isClickOther = true
                loadProductList(true)
            }
        })

        tv_sort.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                popupWindow.showAsDropDown(v, 0, 0)
                content_bg.visibility = View.VISIBLE
            }
        })

        // Tapping the current sort label opens the same popup as the sort button.
        tv_sort_name.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                popupWindow.showAsDropDown(v, 0, 0)
                content_bg.visibility = View.VISIBLE
            }
        })

        // Hands the current keyword, category, brand, property and stock state to
        // ProFilterActivity; sort choices are not sent. The chosen values return through
        // onActivityResult.
        filtrate_cl.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val bundle = Bundle().apply {
                    putString("from", "CollectListActivity")
                    putString("productCondition", productCondition)
                    putString("productCategoryName", productCategoryName)
                    putString("productCategoryCode", productCategoryCode)
                    putString("productBrandName", productBrandName)
                    putString("productBrandId", productBrandId)
                    putString("productPropertyName", productPropertyName)
                    putString("productPropertyId", productPropertyId)
                    putString("havingStock", havingStock)
                }
                jumpNewPageForResult(this@CollectListActivity, ProFilterActivity::class.java, bundle)
            }
        })
    }

    /**
     * Presenters are attached before the adapter can issue any cart or collection call, and before
     * the first load at the end.
     */
    override fun doTimeTask() {
        productPresenter.attachView(this)
        cartPresenter.attachView(this)

        val adapter = object : CommonAdapter<ProductBean>(this, R.layout.recycler_item_collect_list, PUBLIC_IMAGE_LOADER, proList) {
            override fun convert(holder: ViewHolder?, product: ProductBean?, position: Int) {
                // Binds one grid cell; the same binding runs again whenever a row is recycled or
                // notified as changed.
                holder!!.checkBrandRestriction(product!!)
                holder.initImageData(R.id.pro_image, product.imgUrl)
                val proName = holder.getView<TextView>(R.id.pro_name)
                proName.changeTextColor(product.productName, productCondition)
                holder.setText(R.id.self_inventory, "本店库存：" + product.rtMarketQty)
                changeDcDistQtyTextColor(product.dcDistQty, product.warnDistQty, getSharedPreBoolean("showDistQty", true), holder.getView<TextView>(R.id.dist_inventory_tv), holder.getView<TextView>(R.id.dist_inventory), product)
                val proPrice = holder.getView<TextView>(R.id.pro_price)
                // Products of type "2" with a non-zero minimum period price show a min–max range;
                // all others show the single taxPrice.
                if (product.productType != null && product.productType == "2" && product.minPeriodPrice != "0.00") {
                    proPrice.formatProductPrice(product.minPeriodPrice, product.maxPeriodPrice)
                } else {
                    proPrice.formatProductPrice(product.taxPrice)
                }
                initDeliveryCartButton(this@CollectListActivity, holder, cartPresenter, product.orderQty, product.productId, product.distDcId, product)
                // The price view is hidden when this preference is true, and true is also its
                // default.
                if (getSharedPreBoolean("allowCheckEntryPrice", true)) {
                    holder.setVisible(R.id.pro_price, false)
                }
                holder.setItemOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        gotoProductActivity(this@CollectListActivity, product.productId)
                    }
                })
                // Selection is stored on the bean rather than the view, so a recycled cell shows
                // the delete overlay only for the product that was long-pressed.
                if (product.isSelected) {
                    holder.setVisible(R.id.adapter_store_order_delet_rl, true)
                } else {
                    holder.setVisible(R.id.adapter_store_order_delet_rl, false)
                }
                // A long press marks the product and reveals the delete overlay; tapping the
                // overlay itself hides it and clears the mark.
                holder.setItemOnLongClickListener(object : View.OnLongClickListener {
                    override fun onLongClick(v: View?): Boolean {
                        product.isSelected = true
                        holder.setVisible(R.id.adapter_store_order_delet_rl, true)
                        return true
                    }
                })
                holder.setOnClickListener(R.id.adapter_store_order_delet_rl, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        holder.setVisible(R.id.adapter_store_order_delet_rl, false)
                        product.isSelected = false
                    }
                })
                holder.setOnClickListener(R.id.adapter_collection_delet, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Sends this product's id and DC id to the presenter; the row is not
                        // removed here, only in receive when a "cancel_pro_success" event arrives.
                        productPresenter.proCollection("https://api.shop.example/api/product/collection/", product.productId, product.distDcId)
                    }
                })
            }
        }
        recycler.recyclerView.layoutManager = GridLayoutManager(this, 2)
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(isLeft = false, isTop = false, isRight = false, isBottom = false))
        // Load-more passes false so no dialog appears; isClickOther stays false, so it continues
        // from pageIndex + 1.
        recycler.setAdapter(adapter, object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadProductList(false)
            }
        })

        recycler.isEnabled = true
        // Pull-to-refresh sets isClickOther so the list restarts at page 1, but without the
        // loading dialog.
        recycler.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                isClickOther = true
                loadProductList(false)
            }
        })

        // Retry after a network failure keeps the current paging: it resets only if isClickOther
        // is still true from the failed request.
        recycler.networkFail.setOnReloadListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                loadProductList(true)
            }
        })
        loadProductList(true)
    }

    /**
     * Page 1 replaces the list and map; later pages append. Example: 20 rows are shown and page 2
     * brings 20 more, so positionStart is 20 and map gains indices 20 to 39.
     */
    override fun productListSuccess(pageDataBean: PageBean<ProductBean>) {
        pageIndex = pageDataBean.pageIndex
        var positionStart = 0
        isClickOther = false
        // Watermark visibility follows the size of this response alone, not the total list.
        if(pageDataBean.datas.size > 0) {
            water_mark_cl.visibility = View.VISIBLE
        } else {
            water_mark_cl.visibility = View.GONE
        }
        if (pageIndex == 1) {
            proList.clear()
            map.clear()
            proList.addAll(pageDataBean.datas)
            recycler.notifyDataSetChanged(pageDataBean.totalPage, pageIndex)
        } else {
            positionStart = proList.size
            proList.addAll(pageDataBean.datas)
            recycler.notifyItemRangeInserted(pageDataBean.totalPage, pageIndex, positionStart, pageDataBean.datas.size)
        }

        // Only the newly added range is indexed; on page 1 positionStart is 0, so the whole
        // rebuilt list is indexed.
        for (i in positionStart until proList.size) {
            map.put(proList[i].productId, i)
        }
    }

    /**
     * Tells the recycler whether the failed request was a reset caused by a changed condition.
     */
    override fun productListFailure() {
        recycler.failure(isClickOther)
    }

    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        super.receive(type, list, orderQty, index, any)
        when (type) {
            "delete_pro_delivery" -> {
                for (str in list!!) {
                    val position = map[str]
                    position?.let {
                        proList[position].orderQty = "0"
                        recycler.notifyItemChanged(position)
                    }
                }
            }
            "add_pro_delivery" -> {
                // Only the first id is used, and that row takes the new quantity passed in.
                val position = map[list?.get(0)]
                position?.let {
                    proList[position].orderQty = orderQty
                    recycler.notifyItemChanged(position)
                }
            }
            "cancel_pro_success" -> {
                // After each removal the whole map is rebuilt, because every later row shifts down
                // by one; for example, removing index 3 of 10 moves the old index 4 to 3.
                for (str in list!!) {
                    val position = map[str]
                    position?.let {
                        proList.removeAt(position)
                        map.clear()
                        for (i in 0 until proList.size) {
                            map.put(proList[i].productId, i)
                        }
                        recycler.notifyItemRemoved(position)
                    }
                }
            }
            "collection_pro_success" -> {
                // A newly collected product is appended at the end of the list and indexed at its
                // last position.
                any?.let {
                    if (any is ProductBean) {
                        proList.add(any)
                        map.put(any.productId, proList.lastIndex)
                        recycler.notifyItemInserted(proList.lastIndex)
                    }
                }
            }
        }
    }

    /**
     * requestCode and resultCode are not checked: any non-null result is applied. Names are always
     * copied, but only the keyword, ids and stock flag are compared to decide whether to reload.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data?.let {
            val condition = it.getStringExtra("productCondition")!!
            productCategoryName = it.getStringExtra("productCategoryName")!!
            val code = it.getStringExtra("productCategoryCode")!!
            productBrandName = it.getStringExtra("productBrandName")!!
            val brandId = it.getStringExtra("productBrandId")!!
            productPropertyName = it.getStringExtra("productPropertyName")!!
            val propertyId = it.getStringExtra("productPropertyId")!!
            val stock = it.getStringExtra("havingStock")!!

            if (productCondition != condition) {
                isClickOther = true
                productCondition = condition
                // A keyword changed on the filter screen is also written back into the search box
                // so both places agree.
                toolbar_search.editText.setText(productCondition)
            }
            if (productCategoryCode != code) {
                isClickOther = true
                productCategoryCode = code
            }
            if (productBrandId != brandId) {
                isClickOther = true
                productBrandId = brandId
            }
            if (productPropertyId != propertyId) {
                isClickOther = true
                productPropertyId = propertyId
            }
            if (havingStock != stock) {
                isClickOther = true
                havingStock = stock
            }
            // The stock button is refreshed even when the flag did not change.
            having_stock.updateHavaStockView(havingStock)

            // If nothing differs and isClickOther was false on entry, no request is made.
            if (isClickOther) {
                loadProductList(true)
            }
        }
    }

    /**
     * isShowDialog only controls the loading dialog; paging depends on isClickOther, which must be
     * set before calling this to force page 1.
     */
    private fun loadProductList(isShowDialog: Boolean) {
        if (isClickOther) {
            pageIndex = 0
        }
        // The filter label is updated before every request, so it always matches the conditions
        // being sent.
        setFilterState()
        productPresenter.productList(
            "https://api.shop.example/api/product/collectionProduct/",
            pageIndex + 1,
            productCondition = productCondition,
            productCategoryCode = productCategoryCode,
            productPropertyId = productPropertyId,
            productBrandId = productBrandId,
            orderCondition = orderCondition,
            orderConditionType = orderConditionType,
            saleStatus = saleStatus,
            useStatus = useStatus,
            havingStock = havingStock,
            isShowDialog = isShowDialog
        )
    }

    private fun setFilterState() {
        // Highlighted text and icon mean at least one filter condition is active; otherwise the
        // plain state is restored.
        if (isFilter()) {
            tv_filtrate.text = "已筛选"
            tv_filtrate.setTextColor(resources.getColor(R.color.color_1eb9ff))
            filtrate_iv.setImageResource(R.mipmap.pro_filter_selected)
        } else {
            tv_filtrate.text = "筛选"
            tv_filtrate.setTextColor(resources.getColor(R.color.tv_text_6))
            filtrate_iv.setImageResource(R.mipmap.pro_filter)
        }
    }

    /**
     * Counts keyword, brand, property, category and a non-"0" stock flag as filters; sorting does
     * not count. Example: with all fields empty and havingStock "1", this returns true.
     */
    private fun isFilter(): Boolean {
        var isfilter = false
        if (!TextUtils.isEmpty(productCondition)
            || !TextUtils.isEmpty(productBrandId)
            || !TextUtils.isEmpty(productPropertyId)
            || !TextUtils.isEmpty(productCategoryCode)
        ) {
            isfilter = true
        }
        if (havingStock != "0") {
            isfilter = true
        }
        return isfilter
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching both presenters after teardown stops them from calling back into this
        // destroyed activity's views.
        productPresenter.detachView()
        cartPresenter.detachView()
    }
}
