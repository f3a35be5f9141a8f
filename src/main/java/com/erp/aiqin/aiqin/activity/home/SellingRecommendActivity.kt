/*
 * Shows hot-selling products, or a brand's product list when started with isFromBrand, in a
 * two-column grid with search, sort, an in-stock toggle and a filter screen. Every control edits
 * the query fields, sets isClickOther when the query changed and calls loadProductList. That call
 * restarts at page 1 when the flag is set and otherwise asks for the next page. Pages come back in
 * productListSuccess, which fills proList and a productId-to-row map that receive uses to update
 * cart quantities. Presenters are attached in doTimeTask and detached in onDestroy.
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
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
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
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.ProFilterActivity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.activity.gotoProductActivity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.changeDcDistQtyTextColor
import com.erp.aiqin.aiqin.util.changeTextColor
import com.erp.aiqin.aiqin.util.checkBrandRestriction
import com.erp.aiqin.aiqin.util.formatProductPrice
import com.erp.aiqin.aiqin.util.initDeliveryCartButton
import com.erp.aiqin.aiqin.util.initSortPopupWindow
import com.erp.aiqin.aiqin.util.updateHavaStockView
import kotlinx.android.synthetic.main.activity_selling_recommend.*

const val BUNDLE_IS_FROM_BRAND = "isFromBrand"

//热销推荐
class SellingRecommendActivity : BaseActivity(), ProductView, CartView {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_selling_recommend)
        toolbarStyle(3)
        // A sort entry reloads only when its name differs from the current label, so picking the
        // active sort again sends nothing.
        popupWindow = initSortPopupWindow(this, R.layout.popup_window_recyclerview, 1, object :
            PopupWindowClick {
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
                content_bg.visibility = View.GONE
            }
        })

        initListener()
    }

    private fun initListener() {
        // The toggle flips between "0" and "1" and always restarts from page 1.
        having_stock.setOnClickListener {
            //库存 0 为 按钮初始状态，不关联库存结果
            if (havingStock == "0") {
                havingStock = "1"
            } else {
                havingStock = "0"
            }
            having_stock.updateHavaStockView(havingStock)
            isClickOther = true
            loadProductList(true)
        }
        // Enter on ACTION_DOWN is consumed even when the keyword is unchanged, in which case no
        // request is made.
        toolbar_search.editText.setOnKeyListener { _, i, keyEvent ->
            if (i == KeyEvent.KEYCODE_ENTER) {
                if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                    LogUtil_d("EditTextUtil", "OnKeyListener")
                    val keywords = toolbar_search.editText.text.toString().trim()
                    if (productCondition != keywords) {
                        productCondition = keywords
                        toolbar_search.editText.hideKeyboard()
                        isClickOther = true
                        loadProductList(true)
                    }
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }
        // Clearing always reloads page 1, even if the keyword was already empty.
        toolbar_search.setClearListener(View.OnClickListener {
            productCondition = ""
            isClickOther = true
            loadProductList(true)
        })

        tv_sort.setOnClickListener {
            popupWindow.showAsDropDown(it)
            content_bg.visibility = View.VISIBLE
        }
        tv_sort_name.setOnClickListener {
            popupWindow.showAsDropDown(it)
            content_bg.visibility = View.VISIBLE
        }
        // Unlike the search box, the filter screen also receives the stock state, so it can be
        // changed there too.
        filtrate_cl.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("from", "SellingRecommendActivity")
            bundle.putString("productCondition", productCondition)
            bundle.putString("productCategoryName", productCategoryName)
            bundle.putString("productCategoryCode", productCategoryCode)
            bundle.putString("productBrandName", productBrandName)
            bundle.putString("productBrandId", productBrandId)
            bundle.putString("productPropertyName", productPropertyName)
            bundle.putString("productPropertyId", productPropertyId)
            bundle.putString("havingStock", havingStock)
            jumpNewPageForResult(this, ProFilterActivity::class.java, bundle)
        }
    }

    private val productPresenter: ProductPresenter =
        ProductPresenter()
    internal val cartPresenter =
        CartPresenter()
    override fun doTimeTask() {
        productPresenter.attachView(this)
        cartPresenter.attachView(this)

        // The key matches BUNDLE_IS_FROM_BRAND and decides the endpoint in loadProductList; it is
        // read here, before the first request.
        isFromBrand = intent.getBooleanExtra("isFromBrand", false)

        val adapter = object : CommonAdapter<ProductBean>(
            this,
            R.layout.recycler_item_selling_recommend,
            PUBLIC_IMAGE_LOADER,
            proList
        ) {
            override fun convert(holder: ViewHolder, t: ProductBean, position: Int) {
                holder.checkBrandRestriction(t)
                //图片
                holder.initImageData(R.id.pro_image, t.imgUrl)
                //名称
                (holder.getView(R.id.pro_name) as TextView).changeTextColor(
                    t.productName,
                    productCondition
                )
                //存货
                holder.setText(R.id.self_inventory, "本店库存：${t.rtMarketQty}")

                //调拨仓
                changeDcDistQtyTextColor(
                    t.dcDistQty,
                    t.warnDistQty,
                    getSharedPreBoolean("showDistQty", true),
                    holder.getView(R.id.dist_inventory_tv),
                    holder.getView(R.id.dist_inventory),
                    t
                )
                //含税单价
                val priceTv = holder.getView(R.id.pro_price) as TextView
                // Example: a product of type "2" with minPeriodPrice 3.50 and maxPeriodPrice 5.00
                // shows a range built from both, while a minimum of "0.00" or any other type shows
                // taxPrice instead.
                if (t.productType != null
                    && t.productType == "2"
                    && t.minPeriodPrice != "0.00"
                ) {
                    priceTv.formatProductPrice(
                        t.minPeriodPrice,
                        t.maxPeriodPrice
                    )
                } else {
                    priceTv.formatProductPrice(t.taxPrice)
                }
                //购物车
                initDeliveryCartButton(
                    this@SellingRecommendActivity, holder, cartPresenter, t.orderQty, t.productId,
                    t.distDcId, t
                )

                // When allowCheckEntryPrice is true, which is the default when it is unset, the
                // price view is hidden.
                val isPrice = getSharedPreBoolean("allowCheckEntryPrice", true)
                if (isPrice) {
                    holder.setVisible(R.id.pro_price, false)
                }

                holder.setItemOnClickListener(View.OnClickListener {
                    // Rows without a productId or distDcId cannot be opened and show a toast
                    // instead.
                    if (TextUtils.isEmpty(t.productId) || TextUtils.isEmpty(t.distDcId)) {
                        showToast(getString(R.string.order_no_support))
                    } else {
                        gotoProductActivity(
                            this@SellingRecommendActivity,
                            t.productId
                        )
                    }
                })
            }
        }
        recycler.recyclerView.layoutManager =
            GridLayoutManager(this, 2)
        recycler.recyclerView.addItemDecoration(
            SpaceGridLayoutDecoration(
                0f, false, false, false, false
            )
        )

        recycler.setAdapter(adapter, object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadProductList(false)
            }
        })
        recycler.isEnabled = true
        // Pull-to-refresh marks the query changed so the list restarts at page 1 without a dialog.
        recycler.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                isClickOther = true
                loadProductList(false)
            }
        })
        // Reload leaves isClickOther as it was, so it either repeats a restarted query or asks for
        // the next page.
        recycler.networkFail.setOnReloadListener(View.OnClickListener {
            loadProductList(true)
        })

        loadProductList(true)
    }

    override fun productListSuccess(pageDataBean: PageBean<ProductBean>) {
        // pageIndex follows the response, and clearing isClickOther lets load-more continue from
        // this page.
        pageIndex = pageDataBean.pageIndex
        var itemPosition = 0
        isClickOther = false
        if (pageDataBean.datas.size > 0) {
            water_mark_cl.visibility = View.VISIBLE
        } else {
            water_mark_cl.visibility = View.GONE
        }
        // Page 1 replaces the list and the map; later pages append and announce just the new
        // range.
        if (pageIndex == 1) {
            proList.clear()
            map.clear()
            proList.addAll(pageDataBean.datas)
            recycler.notifyDataSetChanged(pageDataBean.totalPage, pageIndex)
        } else {
            itemPosition = proList.size
            proList.addAll(pageDataBean.datas)
            recycler.notifyItemRangeInserted(
                pageDataBean.totalPage,
                pageIndex,
                itemPosition,
                pageDataBean.datas.size
            )
        }
        // Example: 20 rows plus a page of 20 maps productIds to positions 20 to 39; a productId
        // seen twice keeps its later position.
        for (i in itemPosition until proList.size) {
            map.put(proList[i].productId, i)
        }
    }

    override fun productListFailure() {
        // Passes whether the failed load was a restarted query.
        recycler.failure(isClickOther)
    }

    override fun receive(
        type: String,
        list: MutableList<String>?,
        orderQty: String,
        index: Int,
        any: Any?
    ) {
        super.receive(type, list, orderQty, index, any)
        when (type) {
            "add_pro_delivery" -> {
                // An add uses only the first id in list.
                val position = map[list?.get(0)]
                if (position != null) {
                    proList[position].orderQty = orderQty
                    recycler.notifyItemChanged(position)
                }
            }
            "delete_pro_delivery" -> {
                // A delete can carry several ids; each row found is reset to quantity "0", and ids
                // missing from the map are skipped.
                list!!.forEach {
                    val position = map[it]
                    if (position != null) {
                        proList[position].orderQty = "0"
                        recycler.notifyItemChanged(position)
                    }
                }
            }
        }
    }

    /**
     * Last page number from the server, 0 before the first page arrives.
     */
    private var pageIndex = 0
    /**
     * Set once from the intent in doTimeTask.
     */
    private var isFromBrand: Boolean = false
    /**
     * True when the next load must restart from page 1; an arriving page clears it.
     */
    private var isClickOther: Boolean = false
    private val proList = java.util.ArrayList<ProductBean>()
    /**
     * Maps productId to its row index in proList; it is rebuilt on page 1 and extended on later
     * pages.
     */
    private val map = SimpleArrayMap<String, Int>()
    private lateinit var popupWindow: VelveVoPopupWindow

    internal var productCondition: String = ""
    private var productCategoryName: String = ""
    private var productCategoryCode: String = ""
    private var productPropertyName: String = ""
    private var productPropertyId: String = ""
    private var productBrandName: String = ""
    private var productBrandId: String = ""
    private var orderCondition: String = ""
    private var orderConditionType: String = ""
    /**
     * saleStatus and useStatus stay "-1" and are sent with every request.
     */
    private var saleStatus: String = "-1"
    private var useStatus: String = "-1"
    /**
     * Stock filter, where "0" is the initial state and isFilter treats it as unfiltered.
     */
    private var havingStock: String = "0"
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            // Any returned intent is read as filter output whatever the request or result code,
            // and all eight extras are required.
            val tempProductCondition = data.getStringExtra("productCondition")!!
            val tempProductCategoryName = data.getStringExtra("productCategoryName")!!
            val tempProductCategoryCode = data.getStringExtra("productCategoryCode")!!
            val tempProductBrandName = data.getStringExtra("productBrandName")!!
            val tempProductBrandId = data.getStringExtra("productBrandId")!!
            val tempproductPropertyName = data.getStringExtra("productPropertyName")!!
            val tempproductPropertyId = data.getStringExtra("productPropertyId")!!
            val tempHavingStock = data.getStringExtra("havingStock")!!

            // Display names are copied unconditionally; only the codes, the keyword and the stock
            // value decide whether to reload.
            productCategoryName = tempProductCategoryName
            productBrandName = tempProductBrandName
            productPropertyName = tempproductPropertyName

            if (productCondition != tempProductCondition) {
                isClickOther = true
                productCondition = tempProductCondition
                // A keyword changed on the filter screen is written back into the search box so
                // both show the same text.
                toolbar_search.editText.setText(productCondition)
            }
            if (productCategoryCode != tempProductCategoryCode) {
                isClickOther = true
                productCategoryCode = tempProductCategoryCode
            }
            if (productBrandId != tempProductBrandId) {
                isClickOther = true
                productBrandId = tempProductBrandId
            }
            if (productPropertyId != tempproductPropertyId) {
                isClickOther = true
                productPropertyId = tempproductPropertyId
            }
            if (havingStock != tempHavingStock) {
                isClickOther = true
                havingStock = tempHavingStock
            }

            // The toggle view is redrawn even when the stock value did not change.
            having_stock.updateHavaStockView(havingStock)

            // Unlike the special-sale screen, an empty list on its own does not force a reload
            // here.
            if (isClickOther) {
                loadProductList(true)
            }
        }
    }

    /**
     * Example: after page 3 has loaded, load-more asks for page 4; after a query change pageIndex
     * is reset and page 1 is requested.
     */
    private fun loadProductList(isShowDialog: Boolean) {
        if (isClickOther) {
            pageIndex = 0
        }
        setFilterState()
        val api = if (isFromBrand) {
            "https://android.shop.example/api/distribution/brand/product/list"
        } else {
            "https://android.shop.example/api/product/hotProduct/"
        }
        // Named arguments leave every other presenter parameter at its default.
        productPresenter.productList(
            api, pageIndex + 1, productCondition = productCondition,
            productCategoryCode = productCategoryCode, productPropertyId = productPropertyId,
            productBrandId = productBrandId, orderCondition = orderCondition,
            orderConditionType = orderConditionType, saleStatus = saleStatus,
            useStatus = useStatus, havingStock = havingStock, isShowDialog = isShowDialog
        )
    }

    private fun setFilterState() {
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
     * Sort order is not counted, while any stock value other than "0" counts as a filter.
     */
    private fun isFilter(): Boolean {
        return !TextUtils.isEmpty(productCondition)
                || !TextUtils.isEmpty(productBrandId)
                || !TextUtils.isEmpty(productPropertyId)
                || !TextUtils.isEmpty(productCategoryCode)
                || havingStock != "0"
    }

    override fun onDestroy() {
        super.onDestroy()
        productPresenter.detachView()
        cartPresenter.detachView()
    }
}
