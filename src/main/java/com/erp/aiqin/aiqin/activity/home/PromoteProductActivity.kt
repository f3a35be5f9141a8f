/*
 * Shows a two-column, paged grid of promotional products that the user can search, sort and
 * filter, and lets the user change cart quantities from each row. A search, sort choice, filter
 * change or pull-to-refresh sets isClickOther, which makes loadProductList restart at page 1;
 * load-more leaves it false and asks for the next page. ProductPresenter reports each page through
 * productListSuccess, which replaces or appends rows in proList and keeps map pointing each
 * productId at its row. Cart changes arrive through receive, which uses map to update orderQty on
 * the matching row. Both presenters are attached in doTimeTask and detached in onDestroy.
 */
package com.erp.aiqin.aiqin.activity.home

import android.content.Intent
import android.graphics.Paint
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
import com.velvevo.business.erp.ProductBean
import com.velvevo.business.erp.CartPresenter
import com.velvevo.business.erp.CartView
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
import com.erp.aiqin.aiqin.util.formatMoney
import com.erp.aiqin.aiqin.util.formatProductPrice
import com.erp.aiqin.aiqin.util.initDeliveryCartButton
import com.erp.aiqin.aiqin.util.initSortPopupWindow
import com.erp.aiqin.aiqin.util.updateHavaStockView

import kotlinx.android.synthetic.main.activity_promote_product.*

class PromoteProductActivity : BaseActivity(), ProductView, CartView {

    private val productPresenter = ProductPresenter()
    internal val cartPresenter = CartPresenter()
    // Backing list shared with the adapter; rows are replaced or appended only in
    // productListSuccess, and each change is followed by a recycler notify call.
    private val proList = ArrayList<ProductBean>()
    // Maps productId to its position in proList so cart callbacks can find a row without scanning.
    // It is rebuilt on page 1 and extended for appended pages; for a duplicate productId, the
    // later put overwrites, so the last index wins.
    private val map = SimpleArrayMap<String, Int>()
    // Last page index the server reported; requests ask for pageIndex + 1, so 0 means the next
    // request fetches page 1.
    private var pageIndex = 0
    // Created in onCreate before initListener wires the tv_sort and tv_sort_name clicks that show
    // it.
    private lateinit var popupWindow: VelveVoPopupWindow

    //点击其他条件
    private var isClickOther = false

    //商品搜索条件
    internal var productCondition = ""
    //商品一级分类名称
    private var productCategoryName = ""
    //商品一级分类Code
    private var productCategoryCode = ""
    //商品的属性名称
    private var productPropertyName = ""
    //商品的属性Id
    private var productPropertyId = ""
    //商品品牌名称
    private var productBrandName = ""
    //商品品牌Id
    private var productBrandId = ""
    //是否有库存
    private var havingStock = "0"
    //数据排序条件
    private var orderCondition = ""
    // Set from the second value of the sort popup's chosen Pair, alongside orderCondition, and
    // sent with every list request.
    private var orderConditionType = ""
    //上下架
    private var saleStatus = "-1"
    //是否停用
    private var useStatus = "0"


    // Sets up the sort popup and the listeners only; the first data load happens in doTimeTask.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_promote_product)

        toolbarStyle(3)

        // Choosing a sort option reloads only when its name differs from the one shown, so picking
        // the current sort again does nothing. A new choice restarts at page 1 with a loading
        // dialog.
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
        }, PopupWindow.OnDismissListener {
            // Hides the dimmed background that the sort clicks show, whenever the popup closes.
            content_bg.visibility = View.GONE
        })

        initListener()
    }

    private fun initListener() {

        // Flips havingStock between "0" and "1", updates the view's look and reloads from page 1.
        having_stock.setOnClickListener {
            //是否有库存
            if (havingStock == "0") {
                havingStock = "1"
            } else {
                havingStock = "0"
            }
            (it as TextView).updateHavaStockView(havingStock)
            isClickOther = true
            loadProductList(true)
        }

        //搜索框回车键监听
        toolbar_search.editText.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // Only ACTION_DOWN is acted on; the Enter key's ACTION_UP falls through to return
                // false. A reload happens only when the trimmed text differs from the last search,
                // so pressing Enter twice on the same text sends one request.
                if (event.action == KeyEvent.ACTION_DOWN) {
                    //执行回车键的动作
                    LogUtil_d("EditTextUtil", "OnKeyListener")
                    //判断内容是否改变
                    val productCode = toolbar_search.editText.text.toString().trim()
                    if (productCondition != productCode) {
                        productCondition = productCode
                        toolbar_search.editText.hideKeyboard()
                        isClickOther = true
                        loadProductList(true)
                    }
                    return@setOnKeyListener true
                }
            }
            false
        }

        // Clearing always reloads from page 1, even when productCondition was already empty.
        toolbar_search.setClearListener(View.OnClickListener {
            productCondition = ""
            isClickOther = true
            loadProductList(true)
        })

        tv_sort.setOnClickListener {
            popupWindow.showAsDropDown(it, 0, 0)
            content_bg.visibility = View.VISIBLE
        }

        tv_sort_name.setOnClickListener {
            popupWindow.showAsDropDown(it, 0, 0)
            content_bg.visibility = View.VISIBLE
        }

        //筛选的点击事件
        filtrate_cl.setOnClickListener {
            // Passes every current filter value so the filter screen opens pre-filled; its result
            // comes back through onActivityResult. Sort fields are not included.
            val bundle = Bundle()
            bundle.putString("from", "PromoteProductActivity")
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

    // Attaches both presenters before the first request so their callbacks reach this view. It
    // then builds the adapter over proList, wires load-more, retry and refresh, and starts the
    // first load with a dialog.
    override fun doTimeTask() {

        productPresenter.attachView(this)
        cartPresenter.attachView(this)

        val proAdapter = object : CommonAdapter<ProductBean>(this, R.layout.recycler_item_promote, PUBLIC_IMAGE_LOADER, proList) {
            override fun convert(holder: ViewHolder?, product: ProductBean?, position: Int) {
                // The adapter hands over nullable arguments; these assertions require both to be
                // present for every bound row.
                holder!!
                product!!

                //检查品牌限制
                holder.checkBrandRestriction(product)
                //商品Logo
                holder.initImageData(R.id.pro_image, product.imgUrl)
                //商品Name
                holder.getView<TextView>(R.id.pro_name).changeTextColor(product.productName, productCondition)
                //商品库存
                holder.setText(R.id.self_inventory,"本店库存：${product.rtMarketQty}")
                //流向库存
                changeDcDistQtyTextColor(product.dcDistQty, product.warnDistQty,
                        getSharedPreBoolean("showDistQty", true),
                        holder.getView<TextView>(R.id.dist_inventory_tv), holder.getView<TextView>(R.id.dist_inventory),
                        product)
                //商品原价
                val tvProOriginalPrice = holder.getView<TextView>(R.id.pro_original_price)
                // The original price is always struck through; whether it is visible depends on
                // the price branch below.
                tvProOriginalPrice?.text = formatMoney(product.originalPrice)
                tvProOriginalPrice?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
                //商品价格
                val tvProPrice = holder.getView<TextView>(R.id.pro_price)
                //判断价格是套餐价还是普通价
                if (product.productType != null && product.productType == "2" && product.minPeriodPrice != "0.00") {
                    tvProOriginalPrice.visibility = View.GONE
                    tvProPrice.formatProductPrice(product.minPeriodPrice, product.maxPeriodPrice)
                } else {
                    tvProOriginalPrice.visibility = View.VISIBLE
                    tvProPrice.formatProductPrice(product.taxPrice)
                }
                //购物车按钮
                initDeliveryCartButton(this@PromoteProductActivity, holder, cartPresenter, product.orderQty, product.productId, product.distDcId, product)
                //允许查看进价时隐藏价格
                if (getSharedPreBoolean("allowCheckEntryPrice", true)) {
                    // When the allowCheckEntryPrice preference is true, both price views are
                    // hidden after being filled above.
                    holder.setVisible(R.id.pro_price, false)
                    holder.setVisible(R.id.pro_original_price, false)
                }
                //点击事件
                holder.setItemOnClickListener(View.OnClickListener {
                    // 商品Id或配送Id为空时，提示不支持
                    if (TextUtils.isEmpty(product.productId) || TextUtils.isEmpty(product.distDcId)) {
                        // Rows lacking productId or distDcId cannot open the detail page, so a
                        // toast is shown instead.
                        showToast(getString(R.string.order_no_support))
                        return@OnClickListener
                    }
                    gotoProductActivity(this@PromoteProductActivity, product.productId)

                })
            }
        }

        // Two columns per row; load-more at the end of the list requests the next page without a
        // dialog.
        recycler.recyclerView.layoutManager = GridLayoutManager(this, 2)
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(isLeft = false, isTop = false, isRight = false, isBottom = false))
        recycler.setAdapter(proAdapter, LoadMoreWrapper.OnLoadMoreListener {
            loadProductList(false)
        })

        // A retry reuses isClickOther as the failed request left it. It stays true after a failed
        // reset, so the retry still starts at page 1; otherwise it asks for the next page again.
        recycler.networkFail.setOnReloadListener(View.OnClickListener {
            loadProductList(true)
        })
        recycler.isEnabled = true
        // Pull-to-refresh forces page 1 but skips the loading dialog.
        recycler.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            isClickOther = true
            loadProductList(false)
        })

        loadProductList(true)
    }

    // The server's page index becomes pageIndex and isClickOther resets, so the next load-more
    // asks for the following page. Page 1 replaces all rows and rebuilds map; other pages append
    // and map only the new rows. For example, with 20 rows loaded and 20 more on page 2, size is
    // 20 and rows 20..39 are mapped to indices 20..39.
    override fun productListSuccess(pageDataBean: PageBean<ProductBean>) {
        pageIndex = pageDataBean.pageIndex
        var size = 0
        isClickOther = false
        if (pageDataBean.datas.size > 0) {
            // Watermark visibility depends only on the page just received, so an empty later page
            // hides it even while earlier rows remain.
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
            size = proList.size
            proList.addAll(pageDataBean.datas)
            recycler.notifyItemRangeInserted(pageDataBean.totalPage, pageIndex, size, pageDataBean.datas.size)
        }
        for (i in size until proList.size) {
            map.put(proList[i].productId, i)
        }
    }

    override fun productListFailure() {
        // isClickOther is not cleared here, so it still tells recycler.failure whether the failed
        // request was a page-1 reload.
        recycler.failure(isClickOther)
    }

    // For "add_pro_delivery", sets the new orderQty on the row whose productId is list[0]. For
    // "delete_pro_delivery", sets orderQty to "0" for each productId in list, which must be
    // non-null. Ids missing from map, because their products are not loaded, are skipped.
    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        super.receive(type, list, orderQty, index, any)
        when (type) {
            "add_pro_delivery" -> {
                val num1 = map[list?.get(0)]
                if (num1 != null) {
                    val productBean = proList[num1]
                    productBean.orderQty = orderQty
                    recycler.notifyItemChanged(num1)
                }
            }
            "delete_pro_delivery" -> {
                for (table in list!!) {
                    val num1 = map[table]
                    if (num1 != null) {
                        val productBean = proList[num1]
                        productBean.orderQty = "0"
                        recycler.notifyItemChanged(num1)
                    }
                }
            }
        }
    }

    // Applies the filter screen's result; a null data leaves all state untouched. Every extra must
    // be present, or the !! assertions throw. Names are copied unconditionally, but only a change
    // in search text, category code, brand id, property id or stock flag sets isClickOther and
    // triggers a page-1 reload.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        //接收在筛选页选择的数据
        if (data != null) {
            //获取筛选页面的数据
            val productCondition = data.getStringExtra("productCondition")!!
            this.productCategoryName = data.getStringExtra("productCategoryName")!!
            val productCategoryCode = data.getStringExtra("productCategoryCode")!!
            this.productBrandName = data.getStringExtra("productBrandName")!!
            val productBrandId = data.getStringExtra("productBrandId")!!
            this.productPropertyName = data.getStringExtra("productPropertyName")!!
            val productPropertyId = data.getStringExtra("productPropertyId")!!
            val havingStock = data.getStringExtra("havingStock")!!

            // The local vals shadow the fields, so comparisons use this. to read the current
            // state.
            if (this.productCondition != productCondition) {
                isClickOther = true
                this.productCondition = productCondition
                // Keeps the search box in sync with search text chosen on the filter screen.
                toolbar_search.editText.setText(this.productCondition)
            }
            if (this.productCategoryCode != productCategoryCode) {
                isClickOther = true
                this.productCategoryCode = productCategoryCode
            }
            if (this.productBrandId != productBrandId) {
                isClickOther = true
                this.productBrandId = productBrandId
            }
            if (this.productPropertyId != productPropertyId) {
                isClickOther = true
                this.productPropertyId = productPropertyId
            }
            if (this.havingStock != havingStock) {
                isClickOther = true
                this.havingStock = havingStock
            }

            // Refreshes the stock view even when the stock flag did not change.
            having_stock.updateHavaStockView(this.havingStock)

            if (isClickOther) {
                loadProductList(true)
            }
        }

    }

    // A pending reset (isClickOther) rewinds pageIndex to 0, so the request asks for page 1;
    // otherwise it asks for the page after the last one loaded. The filter label is refreshed
    // before each request. saleStatus and useStatus are always sent with their fixed values.
    private fun loadProductList(isShowDialog: Boolean) {
        if (isClickOther) {
            pageIndex = 0
        }
        setFilterState()
        productPresenter.productList(
                "https://android.example/api/product/promotionProduct/",
                pageIndex = pageIndex + 1,
                productCategoryCode = productCategoryCode,
                productPropertyId = productPropertyId,
                productBrandId = productBrandId,
                productCondition = productCondition,
                orderCondition = orderCondition,
                orderConditionType = orderConditionType,
                saleStatus = saleStatus,
                useStatus = useStatus,
                havingStock = havingStock,
                isShowDialog = isShowDialog
        )
    }

    // Highlights the filter label and icon whenever isFilter reports an active filter, and
    // restores the plain style otherwise.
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

    // A filter is active when the search text, brand, property or category is non-empty, or the
    // stock flag is not "0". Sort order does not count.
    private fun isFilter():Boolean{
        return !TextUtils.isEmpty(productCondition) ||
                !TextUtils.isEmpty(productBrandId) ||
                !TextUtils.isEmpty(productPropertyId) ||
                !TextUtils.isEmpty(productCategoryCode) ||
                havingStock != "0"
    }

    // Detaching both presenters stops their callbacks from reaching this destroyed view.
    override fun onDestroy() {
        super.onDestroy()
        productPresenter.detachView()
        cartPresenter.detachView()
    }
}
