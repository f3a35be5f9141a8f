/*
 * Shows a paged product list for the brand and category passed in the intent, with search, sort,
 * stock-only, filter and linear/grid switching, and keeps each row's cart quantity in step with
 * cart events. Every user action that changes a query field sets isClickOther and calls
 * loadProductList, which sends the next page number to ProductPresenter; productListSuccess then
 * replaces or appends proList and rebuilds the productId-to-row map. Both adapters render the same
 * proList, so switching layout only swaps the adapter, layout manager and decoration. The cart
 * callback receive uses the map to find and refresh the affected rows.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.popup.PopupWindowClick
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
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
import kotlinx.android.synthetic.main.activity_order_new_cheack.*

class TypeNewProListActivity : BaseActivity(), ProductView, CartView {
    // Both adapters are built in doTimeTask over the shared proList, so they must exist before
    // setLinearRecyclerView or setGridRecyclerView runs.
    private lateinit var linearAdapter: CommonAdapter<ProductBean>
    private lateinit var gridAdapter: CommonAdapter<ProductBean>

    // True when the next load must restart paging; loadProductList resets pageIndex when it is
    // set, productListSuccess clears it, and productListFailure passes it to recycler.failure.
    private var isClickOther = false
    // Last page number the server returned, 0 before any load; loadProductList asks for pageIndex
    // + 1, so 0 requests page 1 and 3 requests page 4.
    private var pageIndex = 0

    private lateinit var popupWindow: VelveVoPopupWindow
    private val productPresenter = ProductPresenter()
    val cartPresenter = CartPresenter()

    private val proList = ArrayList<ProductBean>()

    // Maps productId to its index in proList so receive can update one row without scanning; it is
    // cleared with proList on page 1 and extended as pages are appended.
    private val map = SimpleArrayMap<String, Int>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_new_cheack)
        toolbarStyle(5)
        // Both extras must be present; the !! throws if either is missing, and categoryCode is the
        // fallback category when the filter page sets none.
        productBrandId = intent.getStringExtra("BUNDLE_PRO_IS_ID")!!
        categoryCode = intent.getStringExtra("BUNDLE_PRO_CATEGORY_CODE")!!
        tv_sort_name.text = "DC首次入库时间"
        // The label starts on the default sort that matches orderCondition and orderConditionType
        // below; the dismiss listener hides the dimming background that tv_sort and tv_sort_name
        // show.
        popupWindow = initSortPopupWindow(this,
                R.layout.popup_window_recyclerview, 3,
                object : PopupWindowClick {
                    override fun click(sort: Pair<String, String>, name: String, bean: Any?) {
                        // Comparing the picked name with the label skips a reload when the user
                        // picks the sort that is already active.
                        if (tv_sort_name.text != name) {
                            tv_sort_name.text = name
                            isClickOther = true
                            orderCondition = sort.first
                            orderConditionType = sort.second
                            loadProductList(true)
                        }
                    }
                },
                PopupWindow.OnDismissListener { content_bg.visibility = View.GONE })
        initListener()
    }

    /**
     * 设置事件
     */
    private fun initListener() {


        // Flips havingStock between "0" and "1" and reloads from page 1, updating the button look
        // first.
        having_stock.setOnClickListener {
            havingStock = if (havingStock == "0") "1" else "0"
            updateHavaStockView(having_stock, havingStock)
            isClickOther = true
            loadProductList(true)
        }
        //软键盘事件监听
        toolbar_search.editText.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent?): Boolean {
                // Only Enter on key-down runs the search; the trimmed text is compared with the
                // current query so pressing Enter again on the same text consumes the key without
                // a new request.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event!!.action == KeyEvent.ACTION_DOWN) {
                        LogUtil_d("EditTextUtil", "OnKeyListener")
                        var productCondition = toolbar_search.editText.text.toString().trim()
                        if (!TextUtils.equals(productCondition, this@TypeNewProListActivity.productCondition)) {
                            this@TypeNewProListActivity.productCondition = productCondition
                            hideKeyboard(toolbar_search.editText)
                            isClickOther = true
                            loadProductList(true)
                        }
                        return true
                    }
                }
                return false
            }
        })
        // Clearing always reloads from page 1, even when the query was already empty.
        toolbar_search.setClearListener {
            productCondition = ""
            isClickOther = true
            loadProductList(true)
        }

        toolbar_recycler_type.setListener(object : VelveVoImageState.OnCheckedChangeListener {
            override fun onCheckedChanged(checked: Boolean) {
                // Unchecked selects the two-column grid, checked the linear list; both read the
                // same proList.
                if (!checked) {
                    setGridRecyclerView()
                } else if (checked) {
                    setLinearRecyclerView()
                }
                // Restores the scroll position saved when scrolling last stopped; -1 means no
                // position was saved since the last page-1 reload.
                if (firstVisiblePosition != -1) {
                    recycler.recyclerView.scrollToPosition(firstVisiblePosition)
                }
            }

        })

        tv_sort.setOnClickListener {
            popupWindow.showAsDropDown(it, 0, 0)
            content_bg.visibility = View.VISIBLE
        }

        tv_sort_name.setOnClickListener {
            popupWindow.showAsDropDown(it, 0, 0)
            content_bg.visibility = View.VISIBLE
        }

        // Passes the current query, category, property, brand and stock state to the filter page;
        // its answer comes back through onActivityResult.
        filtrate_cl.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("from", "TypeOrderNewCheckActivity")
            bundle.putString("productCondition", productCondition)
            bundle.putString("productCategoryName", productCategoryName)
            bundle.putString("productCategoryCode", productCategoryCode)
            bundle.putString("categoryCode", categoryCode)
            bundle.putString("brandId", productBrandId)
            bundle.putString("productPropertyName", productPropertyName)
            bundle.putString("productPropertyId", productPropertyId)
            bundle.putString("havingStock", havingStock)
            jumpNewPageForResult(this, ProFilterActivity::class.java, bundle)
        }
    }

    // Attaches both presenters before any request so their callbacks reach this activity, then
    // builds the adapters, shows the linear list and loads page 1.
    override fun doTimeTask() {
        productPresenter.attachView(this)
        cartPresenter.attachView(this)

        linearAdapter = object : CommonAdapter<ProductBean>(this,
                R.layout.recycler_item_new_linear,
                PUBLIC_IMAGE_LOADER, proList) {
            override fun convert(holder: ViewHolder?, product: ProductBean?, position: Int) {
                // Each row binds name highlighting against the current productCondition, stock
                // colouring, price, the cart button wired to cartPresenter, and a detail click.
                holder!!.checkBrandRestriction(product!!)
                holder.initImageData(R.id.pro_image, product.imgUrl)
                holder.getView<TextView>(R.id.pro_name).changeTextColor(product.productName, productCondition)
                holder.setText(R.id.pro_first_time, product.firstImpTime)
                changeDcDistQtyTextColor(product.dcDistQty, product.warnDistQty, getSharedPreBoolean("showDistQty", true),
                        holder.getView<TextView>(R.id.dist_inventory_tv), holder.getView<TextView>(R.id.dist_inventory), product)
                val tvPrice = holder.getView<TextView>(R.id.pro_price)
                // Products of type "2" with a non-zero minimum period price show a min-to-max
                // range; every other product shows taxPrice.
                if (product.productType != null && product.productType == "2" && product.minPeriodPrice != "0.00") {
                    tvPrice.formatProductPrice(product.minPeriodPrice, product.maxPeriodPrice)
                } else {
                    tvPrice.formatProductPrice(product.taxPrice)
                }

                initDeliveryCartButton(this@TypeNewProListActivity,
                        holder,
                        cartPresenter,
                        product.orderQty,
                        product.productId,
                        product.distDcId,
                        product)

                // The price view is hidden when the allowCheckEntryPrice preference is true, which
                // is also its default.
                if (getSharedPreBoolean("allowCheckEntryPrice",true))
                    holder.setVisible(R.id.pro_price,false)

                // 商品ID或DC为空时不可查看详情
                holder.setItemOnClickListener(View.OnClickListener {
                    // Opening details needs both productId and distDcId; a row missing either
                    // shows a toast instead.
                    if (!TextUtils.isEmpty(product.productId) && !TextUtils.isEmpty(product.distDcId)) {
                        gotoProductActivity(this@TypeNewProListActivity, product.productId)
                    } else {
                        showToast(getString(R.string.order_no_support))
                    }
                })
            }
        }

        // Same binding as the linear adapter except for the grid layout and a shortened
        // first-import time.
        gridAdapter = object : CommonAdapter<ProductBean>(this,
                R.layout.recycler_item_new_grid,
                PUBLIC_IMAGE_LOADER, proList) {

            override fun convert(holder: ViewHolder?, product: ProductBean?, position: Int) {
                holder!!.checkBrandRestriction(product!!)
                holder.initImageData(R.id.pro_image, product.imgUrl)
                holder.getView<TextView>(R.id.pro_name).changeTextColor(product.productName, productCondition)
                // Keeps only the text before the first space, so a value "A B" shows as "A"; a
                // value with no space is shown whole.
                holder.setText(R.id.pro_first_time, product.firstImpTime.split(" ").first())
                changeDcDistQtyTextColor(product.dcDistQty, product.warnDistQty, getSharedPreBoolean("showDistQty", true),
                        holder.getView<TextView>(R.id.dist_inventory_tv), holder.getView<TextView>(R.id.dist_inventory), product)
                val tvPrice = holder.getView<TextView>(R.id.pro_price)
                if (product.productType != null && product.productType == "2" && product.minPeriodPrice != "0.00") {
                    tvPrice.formatProductPrice(product.minPeriodPrice, product.maxPeriodPrice)
                } else {
                    tvPrice.formatProductPrice(product.taxPrice)
                }

                initDeliveryCartButton(this@TypeNewProListActivity,
                        holder,
                        cartPresenter,
                        product.orderQty,
                        product.productId,
                        product.distDcId,
                        product)
                if (getSharedPreBoolean("allowCheckEntryPrice",true))
                    holder.setVisible(R.id.pro_price,false)
                // 商品ID或DC为空时不可查看详情
                holder.setItemOnClickListener(View.OnClickListener {
                    if (!TextUtils.isEmpty(product.productId) && !TextUtils.isEmpty(product.distDcId)) {
                        gotoProductActivity(this@TypeNewProListActivity, product.productId)
                    } else {
                        showToast(getString(R.string.order_no_support))
                    }
                })
            }
        }

        // The linear layout is the starting mode, matching the checked state of the toggle handled
        // in initListener.
        setLinearRecyclerView()
        loadProductList(true)
    }

    // Index of the first visible row, captured when scrolling stops and reused after a layout
    // switch.
    private var firstVisiblePosition = -1

    // Wires reload-on-failure, scroll tracking and pull-to-refresh; it runs on each layout switch
    // because setAdapter is called again there.
    private fun setRefreshAndOnReload() {
        recycler.networkFail.setOnReloadListener(View.OnClickListener {
            loadProductList(true)
        })

        recycler.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // State 0 is RecyclerView.SCROLL_STATE_IDLE, so the position is saved only once
                // scrolling has stopped.
                if (newState == 0) {
                    // The cast works in both modes because GridLayoutManager extends
                    // LinearLayoutManager.
                    val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                    firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition()
                }
            }
        })

        recycler.isEnabled = true
        // Pull-to-refresh sets isClickOther so the request restarts at page 1, but without the
        // loading dialog.
        recycler.setOnRefreshListener {
            isClickOther = true
            loadProductList(false)
        }
    }

    // The lambda passed to setAdapter loads the next page without a dialog; isClickOther is false
    // after a success, so pageIndex is kept and paging continues.
    private fun setLinearRecyclerView() {
        removeItemDecoration()
        recycler.recyclerView.layoutManager = LinearLayoutManager(this)
        recycler.recyclerView.addItemDecoration(LineLinearLayoutDecoration(8f, 8f))
        recycler.setAdapter(linearAdapter) {
            loadProductList(false)
        }
        recycler.changeLoadMoreViewBg(R.color.white)
        setRefreshAndOnReload()
    }

    // Two columns with no spacing; the load-more footer is made transparent here and white in the
    // linear mode.
    private fun setGridRecyclerView() {
        removeItemDecoration()
        recycler.recyclerView.layoutManager = GridLayoutManager(this, 2)
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0f))
        recycler.setAdapter(gridAdapter) {
            loadProductList(false)
        }
        recycler.changeLoadMoreViewBg(R.color.transparent)
        setRefreshAndOnReload()
    }

    // Each layout setup adds exactly one decoration, so removing the single existing one first
    // stops decorations from stacking across switches.
    private fun removeItemDecoration() {
        if (recycler.recyclerView.itemDecorationCount == 1) {
            recycler.recyclerView.removeItemDecorationAt(0)
        }
    }


    // Takes pageIndex from the response rather than counting locally, so the next request follows
    // the server's paging.
    override fun productListSuccess(pageDataBean: PageBean<ProductBean>) {
        pageIndex = pageDataBean.pageIndex
        var position = 0
        isClickOther = false
        // The watermark layer is shown only when the returned page has items, so an empty page
        // hides it even when earlier pages are listed.
        if (pageDataBean.datas.size > 0) {
            water_mark_cl.visibility = View.VISIBLE
        } else {
            water_mark_cl.visibility = View.GONE
        }

        // Page 1 replaces the list and map; later pages are appended and only the new range is
        // announced to the recycler.
        if (pageIndex == 1) {
            proList.clear()
            map.clear()
            proList.addAll(pageDataBean.datas)
            recycler.notifyDataSetChanged(pageDataBean.totalPage, pageIndex)
        } else {
            // position marks where the new page starts, e.g. 20 rows plus a 10-item page inserts
            // at 20 with count 10.
            position = proList.size
            proList.addAll(pageDataBean.datas)
            recycler.notifyItemRangeInserted(pageDataBean.totalPage, pageIndex, position, pageDataBean.datas.size)
        }

        // Indexes only the rows just added, from position to the end; on page 1 position is 0, so
        // the whole list is indexed.
        for (i in position until proList.size) {
            map.put(proList[i].productId, i)
        }
    }

    // The isClickOther flag tells the recycler whether the failed request was a fresh query or a
    // next-page load.
    override fun productListFailure() {
        recycler.failure(isClickOther)
    }

    // Cart events update orderQty on rows found through map; ids not on the loaded pages are
    // ignored.
    override fun receive(type: String, ids: MutableList<String>?, orderQty: String, position: Int, bean: Any?) {
        super.receive(type, ids, orderQty, position, bean)
        when (type) {
            "add_pro_delivery" -> {
                // An add event uses only the first id and the quantity passed with it.
                val index = map[ids?.get(0)]
                if (index != null) {
                    val product = proList[index]
                    product.orderQty = orderQty
                    recycler.notifyItemChanged(index)
                }
            }
            "delete_pro_delivery" -> {
                // A delete event resets every listed product to quantity "0"; ids must not be null
                // here.
                for (id in ids!!) {
                    val index = map[id]
                    if (index != null) {
                        val product = proList[index]
                        product.orderQty = "0"
                        recycler.notifyItemChanged(index)
                    }
                }
            }
        }
    }

    //从筛选页面获取数据
    var productCondition = ""//查询条件
    // Category and property names are kept only to send back to the filter page; they are not part
    // of the request.
    private var productCategoryName = ""//分类条件
    private var productCategoryCode = ""
    private var categoryCode = ""
    private var productPropertyName = ""//属性条件
    private var productPropertyId = ""
    private var productBrandName = ""//品牌条件
    private var productBrandId = ""
    // Default sort is first-import time, descending; the sort popup replaces both values together.
    private var orderCondition = "firstImpTime"
    private var orderConditionType = "desc"
    // saleStatus, useStatus and distType are sent unchanged with every request.
    private var saleStatus = "-1"
    private var useStatus = "-1"

    private var distType = "-1"
    // "0" sends no stock restriction; "1" is set by the stock toggle or the filter page.
    private var havingStock = "0" //是否有库存
    // Any non-null result is applied regardless of requestCode or resultCode; all six extras must
    // be present or the !! throws.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            val productCondition = data.getStringExtra("productCondition")!!
            productCategoryName = data.getStringExtra("productCategoryName")!!
            val productCategoryCode = data.getStringExtra("productCategoryCode")!!
            productPropertyName = data.getStringExtra("productPropertyName")!!
            val productPropertyId = data.getStringExtra("productPropertyId")!!
            val havingStock = data.getStringExtra("havingStock")!!

            // Each changed field sets isClickOther, so the list reloads only when at least one
            // query value differs from the current one.
            if (this.productCondition != productCondition) {
                isClickOther = true
                this.productCondition = productCondition
                toolbar_search.editText.setText(this.productCondition)
            }

            if (this.productCategoryCode != productCategoryCode) {
                isClickOther = true
                this.productCategoryCode = productCategoryCode
            }


            if (this.productPropertyId != productPropertyId) {
                isClickOther = true
                this.productPropertyId = productPropertyId
            }

            if (this.havingStock != havingStock) {
                isClickOther = true
                this.havingStock = havingStock
            }
            // The stock button is refreshed even when nothing changed, so it always matches
            // havingStock after returning.
            updateHavaStockView(having_stock, this.havingStock)
            // A reload also runs when isClickOther was left true by an earlier failed load, even
            // if the filter returned the same values.
            if (isClickOther)
                loadProductList(true)

        }
    }

    /******
     * isClickOther 为 true 时分页参数重新开始
     ******/
    private fun loadProductList(isShowDialog: Boolean) {
        // A fresh query forgets the loaded pages and the saved scroll position, so the request
        // below asks for page 1.
        if (isClickOther) {
            pageIndex = 0
            firstVisiblePosition = -1
        }
        setFilterState()
        // The filter category takes priority; when it is empty the category from the launching
        // intent is sent instead.
        productPresenter.productList("https://api.example/api/product/newList/", pageIndex + 1,
                productCondition = productCondition,
                productCategoryCode = if (productCategoryCode.isEmpty()) categoryCode else productCategoryCode,
                productPropertyId = productPropertyId, productBrandId = productBrandId,
                orderCondition = orderCondition, orderConditionType = orderConditionType, distType = distType,
                saleStatus = saleStatus, useStatus = useStatus,
                havingStock = havingStock,
                isShowDialog = isShowDialog)
    }

    // Refreshes the filter button before every request so its label and icon match the values
    // about to be sent.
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

    // Counts search text, property, filter category or a stock restriction as filtering; brand,
    // sort and the intent's categoryCode do not count.
    private fun isFilter(): Boolean {
        return !TextUtils.isEmpty(productCondition) ||
                (!TextUtils.isEmpty(productPropertyId)) ||
                (!TextUtils.isEmpty(productCategoryCode)) ||
                havingStock != "0"
    }
}
