/*
 * Shows a paged product list that can be narrowed by search text, a stock toggle, a sort choice
 * from a popup, and category, brand and property filters returned by ProFilterActivity. Each
 * change of condition goes through loadProductList to productPresenter, and the page comes back in
 * productListSuccess. That method fills one shared proList and a productId-to-position map. Two
 * adapters read the same proList, so switching between linear and grid mode only swaps the layout
 * manager, the decoration and the adapter. Cart changes reach receive from cartPresenter and use
 * the map to refresh single rows. The isClickOther flag ties these parts together: setting it
 * before a load restarts paging from page 1, and a successful response clears it.
 */
package com.erp.aiqin.aiqin.activity.home

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.collection.SimpleArrayMap
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.popup.PopupWindowClick
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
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

/**
 * The same instance serves as the ProductView and the CartView, so list pages and cart quantity
 * events both come back to this activity.
 */
class OrderNewCheckActivity : BaseActivity(), ProductView, CartView {
    /**
     * Attached to this activity in doTimeTask; its list results arrive in productListSuccess or
     * productListFailure.
     */
    private val productPresenter = ProductPresenter()

    /**
     * Passed to initDeliveryCartButton by both adapters, so add-to-cart buttons in either mode
     * report through the same presenter.
     */
    internal val cartPresenter = CartPresenter()

    //当前页码
    private var pageIndex = 0

    //产品列表适配器
    private lateinit var linearAdapter: CommonAdapter<ProductBean>

    //产品图片列表适配器
    private lateinit var gridAdapter: CommonAdapter<ProductBean>

    //产品列表
    private val proList = ArrayList<ProductBean>()

    //产品列表索引集
    private val map = SimpleArrayMap<String, Int>()

    //搜索语
    internal var productCondition = ""

    //筛选条件
    private var productCategoryName = ""
    /**
     * Codes and ids here go into the list request and into isFilter. The matching names are only
     * sent back to the filter screen, and changing a name alone never triggers a reload.
     */
    private var productCategoryCode = ""
    private var productPropertyName = ""
    private var productPropertyId = ""
    private var productBrandName = ""
    private var productBrandId = ""

    //排序字段
    private var orderCondition = "firstImpTime"

    //排序方式 desc:降序 asc:升序
    private var orderConditionType = "desc"

    //商品销售状态
    private var saleStatus = "-1"

    //商品使用状态
    private var useStatus = "-1"

    //配送模式
    private var distType = "-1"

    //有库存
    private var havingStock = "0"

    //条件变化后是否从第一页重新加载
    private var isClickOther = false

    //列表第一个显示位置
    private var firstVisiblePosition = -1

    //排序弹窗
    private lateinit var popupWindow: VelveVoPopupWindow

    /**
     * Only the layout, the sort popup and the view listeners are set up here; the presenters, the
     * adapters and the first load are set up in doTimeTask.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_new_cheack)
        toolbarStyle(5)
        // This starting label goes with the default sort field firstImpTime in desc order.
        findViewById<TextView>(R.id.tv_sort_name).text = "DC首次入库时间"
        // The popup callback supplies a (sort field, direction) pair and a display name. Picking
        // the entry whose name is already shown is ignored, so choosing the current sort again
        // sends no request.
        popupWindow = initSortPopupWindow(R.layout.popup_window_recyclerview, 3, object : PopupWindowClick {
            override fun click(pair: Pair<String, String>, name: String, any: Any?) {
                if (findViewById<TextView>(R.id.tv_sort_name).text != name) {
                    findViewById<TextView>(R.id.tv_sort_name).text = name
                    // Makes loadProductList reset pageIndex and the saved scroll position, so
                    // results in the new order start from page 1.
                    isClickOther = true
                    orderCondition = pair.first
                    orderConditionType = pair.second
                    loadProductList(true)
                }
            }
        }, PopupWindow.OnDismissListener {
            // Hides the dim background that the sort labels make visible when they open the popup.
            findViewById<View>(R.id.content_bg).visibility = View.GONE
        })
        initListener()
    }

    private fun initListener() {

        // Flips havingStock between "0" and "1". Any value other than "0" counts as an active
        // filter in isFilter.
        findViewById<TextView>(R.id.having_stock).setOnClickListener {
            if (havingStock == "0")
                havingStock = "1"
            else
                havingStock = "0"
            updateHavaStockView(findViewById(R.id.having_stock), havingStock)
            isClickOther = true
            loadProductList(true)
        }

        // Only an Enter key-down is handled and consumed. Trimmed text equal to the current
        // condition is consumed without a request, and the keyboard stays open.
        findViewById<VelveVoEditText>(R.id.toolbar_search).editText.setOnKeyListener { _, i, keyEvent ->
            if (i == KeyEvent.KEYCODE_ENTER && keyEvent!!.action == KeyEvent.ACTION_DOWN) {
                LogUtil_d("EditTextUtil", "OnKeyListener")
                // Trimming means "abc " and "abc" count as the same search, so extra spaces do not
                // cause a reload.
                val search = findViewById<VelveVoEditText>(R.id.toolbar_search).editText.text.toString().trim()
                if (productCondition != search) {
                    productCondition = search
                    hideKeyboard(findViewById<VelveVoEditText>(R.id.toolbar_search).editText)
                    isClickOther = true
                    loadProductList(true)
                }
                true
            } else {
                false
            }
        }

        // Clearing always reloads page 1, even when productCondition was already empty.
        findViewById<VelveVoEditText>(R.id.toolbar_search).setClearListener {
            productCondition = ""
            isClickOther = true
            loadProductList(true)
        }
        //列表样式的切换
        findViewById<VelveVoImageState>(R.id.toolbar_recycler_type).setListener(object : VelveVoImageState.OnCheckedChangeListener {
            // Unchecked selects grid mode and checked selects linear mode. Both share proList, so
            // no data is reloaded on a switch.
            override fun onCheckedChanged(isChecked: Boolean) {
                if (!isChecked) {
                    setGridRecyclerView()
                } else if (isChecked) setLinearRecyclerView()
                // firstVisiblePosition is recorded when scrolling stops and reset to -1 on every
                // fresh load. A value of -1 means no position to restore.
                if (firstVisiblePosition != -1) {
                    findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.scrollToPosition(firstVisiblePosition)
                }
            }
        })
        //排序弹窗
        findViewById<TextView>(R.id.tv_sort).setOnClickListener {
            // Both sort labels open the same popup, anchored under whichever view was tapped.
            popupWindow.showAsDropDown(it, 0, 0)
            findViewById<View>(R.id.content_bg).visibility = View.VISIBLE
        }
        //排序词设置
        findViewById<TextView>(R.id.tv_sort_name).setOnClickListener {
            popupWindow.showAsDropDown(it, 0, 0)
            findViewById<View>(R.id.content_bg).visibility = View.VISIBLE
        }

        //筛选界面跳转
        findViewById<ConstraintLayout>(R.id.filtrate_cl).setOnClickListener {
            // Sends the current search and filter state to ProFilterActivity. onActivityResult
            // reads the same keys back, so the key names must stay in step on both sides.
            val bundle = Bundle()
            bundle.putString("from", "OrderNewCheckActivity")
            bundle.putString("productCondition", productCondition)
            bundle.putString("productCategoryName", productCategoryName)
            bundle.putString("productCategoryCode", productCategoryCode)
            bundle.putString("productBrandName", productBrandName)
            bundle.putString("productBrandId", productBrandId)
            bundle.putString("productPropertyName", productPropertyName)
            bundle.putString("productPropertyId", productPropertyId)
            bundle.putString("havingStock", havingStock)
            jumpNewPageForResult(ProFilterActivity::class.java, bundle)
        }
    }

    /**
     * Attaches both presenters and builds the two adapters over the shared proList. It then
     * installs linear mode and requests page 1 with a dialog. setLinearRecyclerView must run after
     * both adapters exist, because it passes linearAdapter to setAdapter.
     */
    override fun doTimeTask() {

        productPresenter.attachView(this)
        cartPresenter.attachView(this)

        // Binds one row in linear mode. The product name is coloured against productCondition, so
        // the current search text is matched in each row.
        linearAdapter = object : CommonAdapter<ProductBean>(this@OrderNewCheckActivity, R.layout.recycler_item_new_linear, PUBLIC_IMAGE_LOADER, proList) {
            override fun convert(holder: ViewHolder, product: ProductBean, position: Int) {
                // Brand restriction is applied to the holder before the rest of the row is bound.
                holder.checkBrandRestriction(product)
                //图片
                holder.initImageData(R.id.pro_image, product.imgUrl)
                //商品名称
                changeTextColor(holder.getView<TextView>(R.id.pro_name), product.productName, productCondition)
                //首次入库时间
                holder.setText(R.id.pro_first_time, product.firstImpTime)

                // Stock display depends on dcDistQty, warnDistQty and the showDistQty preference,
                // which counts as true when unset.
                changeDcDistQtyTextColor(product.dcDistQty, product.warnDistQty, getSharedPreBoolean("showDistQty", true),
                        holder.getView<TextView>(R.id.dist_inventory_tv), holder.getView<TextView>(R.id.dist_inventory), product)
                //商品价格
                val productPriceTV = holder.getView<TextView>(R.id.pro_price)
                // A price range is shown only for productType "2" whose minPeriodPrice is not
                // "0.00". For example, type "2" with minPeriodPrice "0.00" falls back to the
                // single taxPrice.
                if (product.productType != null && product.productType == "2" && product.minPeriodPrice != "0.00") {
                    formatProductPrice(productPriceTV, product.minPeriodPrice, product.maxPeriodPrice)
                } else {
                    formatProductPrice(productPriceTV, product.taxPrice)
                }

                //点击加入购物车/订货按钮
                initDeliveryCartButton(holder, cartPresenter, product.orderQty, product.productId, product.distDcId, product)

                //对价格做处理
                if (getSharedPreBoolean("allowCheckEntryPrice", true))
                    holder.setVisible(R.id.pro_price, false)


                //点击产品信息，跳转到产品介绍
                holder.setItemOnClickListener(View.OnClickListener { v ->
                    if (TextUtils.isEmpty(product.productId) || TextUtils.isEmpty(product.distDcId)) {
                        // A product missing productId or distDcId cannot open its detail page, so
                        // a toast is shown instead.
                        showToast(getString(R.string.order_no_support))
                    } else {
                        //产品介绍
                        gotoProductActivity(product.productId)
                    }
                })
            }


        }

        gridAdapter = object : CommonAdapter<ProductBean>(this@OrderNewCheckActivity, R.layout.recycler_item_new_grid, PUBLIC_IMAGE_LOADER, proList) {
            // Grid binding matches linear binding except for the item layout and the entry time.
            // The time is split on spaces and only the first part is kept, so a value with no
            // space is shown unchanged.
            override fun convert(holder: ViewHolder, product: ProductBean, position: Int) {
                holder.checkBrandRestriction(product)
                //图片
                holder.initImageData(R.id.pro_image, product.imgUrl)
                //商品名称
                changeTextColor(holder.getView<TextView>(R.id.pro_name), product.productName, productCondition)
                //首次入库时间，只显示日期部分
                holder.setText(R.id.pro_first_time, product.firstImpTime.split(" ").first())

                changeDcDistQtyTextColor(product.dcDistQty, product.warnDistQty, getSharedPreBoolean("showDistQty", true),
                        holder.getView<TextView>(R.id.dist_inventory_tv), holder.getView<TextView>(R.id.dist_inventory), product)
                //商品价格
                val productPriceTV = holder.getView<TextView>(R.id.pro_price)
                // Uses the same period-price rule as the linear adapter: a range for type "2" with
                // a non-"0.00" minPeriodPrice, otherwise taxPrice.
                if (product.productType != null && product.productType == "2" && product.minPeriodPrice != "0.00") {
                    formatProductPrice(productPriceTV, product.minPeriodPrice, product.maxPeriodPrice)
                } else {
                    formatProductPrice(productPriceTV, product.taxPrice)
                }

                //点击加入购物车/订货按钮
                initDeliveryCartButton(holder, cartPresenter, product.orderQty, product.productId, product.distDcId, product)

                //对价格做处理
                if (getSharedPreBoolean("allowCheckEntryPrice", true))
                    holder.setVisible(R.id.pro_price, false)


                //点击产品信息，跳转到产品介绍
                holder.setItemOnClickListener(View.OnClickListener { v ->
                    if (TextUtils.isEmpty(product.productId) || TextUtils.isEmpty(product.distDcId)) {
                        // Same rule as in linear mode: without both productId and distDcId the
                        // detail page is not opened.
                        showToast(getString(R.string.order_no_support))
                    } else {
                        //产品介绍
                        gotoProductActivity(product.productId)
                    }
                })
            }


        }
        // Linear mode is the starting layout. The first load passes true to show the loading
        // dialog.
        setLinearRecyclerView()
        loadProductList(true)

    }

    /**
     * Runs after each mode switch to wire the retry, scroll-tracking and pull-to-refresh handlers
     * onto the list view.
     */
    private fun setRefreshAndOnReload() {
        findViewById<VelveVoRecyclerView>(R.id.recycler)
                .networkFail.setOnReloadListener(View.OnClickListener {
                    // A retry does not set isClickOther, so it requests pageIndex + 1 again. For
                    // example, if page 3 failed after page 2 loaded, the retry asks for page 3
                    // once more.
                    loadProductList(true)
                })
        findViewById<VelveVoRecyclerView>(R.id.recycler)
                .recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        // State 0 is RecyclerView.SCROLL_STATE_IDLE. The cast also works in grid
                        // mode because GridLayoutManager extends LinearLayoutManager.
                        if (newState == 0) {
                            firstVisiblePosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                        }
                    }
                })
        findViewById<VelveVoRecyclerView>(R.id.recycler).isEnabled = true
        findViewById<VelveVoRecyclerView>(R.id.recycler).setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            // Pull-to-refresh restarts from page 1 but passes false, so no loading dialog covers
            // the refresh indicator.
            isClickOther = true
            loadProductList(false)
        })

    }

    //设置产品为列表模式样式
    private fun setLinearRecyclerView() {
        // The old decoration is removed first so that switching modes does not stack spacing from
        // both layouts.
        removeItemDecoration()
        findViewById<VelveVoRecyclerView>(R.id.recycler)
                .recyclerView.layoutManager = LinearLayoutManager(this@OrderNewCheckActivity)
        findViewById<VelveVoRecyclerView>(R.id.recycler)
                .recyclerView.addItemDecoration(LineLinearLayoutDecoration(8f, 8f))
        // The callback given to setAdapter loads more with no dialog. isClickOther is normally
        // false at that point, so it asks for the page after pageIndex.
        findViewById<VelveVoRecyclerView>(R.id.recycler).setAdapter(linearAdapter) {
            loadProductList(false)
        }
        // The load-more footer is white in linear mode and transparent in grid mode.
        findViewById<VelveVoRecyclerView>(R.id.recycler).changeLoadMoreViewBg(R.color.white)
        setRefreshAndOnReload()
    }

    //设置产品为网格模式样式
    private fun setGridRecyclerView() {
        removeItemDecoration()
        findViewById<VelveVoRecyclerView>(R.id.recycler)
                .recyclerView.layoutManager = GridLayoutManager(this@OrderNewCheckActivity, 2)
        findViewById<VelveVoRecyclerView>(R.id.recycler)
                .recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0f))
        findViewById<VelveVoRecyclerView>(R.id.recycler).setAdapter(gridAdapter) {
            loadProductList(false)
        }
        findViewById<VelveVoRecyclerView>(R.id.recycler).changeLoadMoreViewBg(R.color.transparent)
        setRefreshAndOnReload()
    }

    //移除列表行间距
    private fun removeItemDecoration() {
        //移除行间距
        if (findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.itemDecorationCount == 1) {
            // Removes only when exactly one decoration is present, which matches each mode adding
            // exactly one.
            findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.removeItemDecorationAt(0)
        }
    }

    /**
     * The server's page number becomes pageIndex. Page 1 replaces the list and the map; any other
     * page is appended. Only the new range is added to the map. For example, with 20 items already
     * shown, a 20-item page 2 maps positions 20 to 39.
     */
    override fun productListSuccess(pageDataBean: PageBean<ProductBean>) {
        pageIndex = pageDataBean.pageIndex
        var temProBeanIndex = 0
        //避免添加新的dataset时,该dataset会被全部视为需要重新绑定数据。解决方法是用notifyItemInserted()
        isClickOther = false

        // Watermark visibility depends only on whether this response has data, not on the whole
        // list.
        if (pageDataBean.datas.size > 0) {
            findViewById<ConstraintLayout>(R.id.water_mark_cl).visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.water_mark_cl).visibility = View.GONE
        }
        // A first page clears proList and map together so that stored positions always point into
        // the current list.
        if (pageIndex == 1) {
            proList.clear()
            map.clear()
            proList.addAll(pageDataBean.datas)
            findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged(pageDataBean.totalPage, pageIndex)

        } else {
            temProBeanIndex = proList.size
            proList.addAll(pageDataBean.datas)
            // Appending uses a ranged insert so that rows already bound are not rebound.
            findViewById<VelveVoRecyclerView>(R.id.recycler).notifyItemRangeInserted(pageDataBean.totalPage, pageIndex, temProBeanIndex, pageDataBean.datas.size)
        }
        (temProBeanIndex until proList.size).forEach {
            // If a productId appears twice, the later position replaces the earlier one in the
            // map.
            map.put(proList[it].productId, it)
        }
    }

    override fun productListFailure() {
        // Passes isClickOther, which is still true after a failed fresh or reset load, so the view
        // can tell it from a failed load-more.
        findViewById<VelveVoRecyclerView>(R.id.recycler).failure(isClickOther)
    }

    /**
     * 接收添加/删除购物车订货量
     */
    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        // Positions come from the map, so only products on the current list are updated. Unknown
        // ids are skipped.
        super.receive(type, list, orderQty, index, any)
        when (type) {
        //加入购物车/订货
            "add_pro_delivery" -> {
                // For an add, only the first id in list is used, and the new orderQty is copied
                // into that bean.
                val position = map[list?.get(0)]
                if (position != null) {
                    val productBean = proList[position]
                    productBean.orderQty = orderQty
                    findViewById<VelveVoRecyclerView>(R.id.recycler).notifyItemChanged(position)
                }
            }
        //从购物车删除
            "delete_pro_delivery" -> {
                // For a delete, every id in list is reset to a quantity of "0". The !! throws if
                // list is null.
                list!!.forEach {
                    val position = map[it]
                    if (position != null) {
                        val productBean = proList[position]
                        productBean.orderQty = "0"
                        findViewById<VelveVoRecyclerView>(R.id.recycler).notifyItemChanged(position)
                    }
                }
            }
        }
    }

    /**
     * Called with true when a dialog should be shown. When isClickOther is set, paging and the
     * saved scroll position are reset before the request.
     */
    private fun loadProductList(isShowDialog: Boolean) {
        if (isClickOther) {
            pageIndex = 0
            //重置为-1表示不需要恢复滚动位置
            firstVisiblePosition = -1
        }
        // The filter label is refreshed before every request so it matches the conditions being
        // sent.
        setFilterState()
        // Requests page pageIndex + 1, so a pageIndex of 0 fetches the first page. Sort, stock,
        // sale, use and distribution state all go into this one call.
        productPresenter.productList("https://android.shop.example/api/product/newList/", pageIndex + 1, 0, productCondition,
                productCategoryCode, productPropertyId, productBrandId, orderCondition, orderConditionType, null, distType, null, null, saleStatus, useStatus,
                null, null, null, null, null, null, null, null, havingStock, null, null, null, null, null, isShowDialog)
    }

    /**
     * Switches the filter label, colour and icon between the filtered and unfiltered looks
     * according to isFilter.
     */
    private fun setFilterState() {

        if (isFilter()) {
            findViewById<TextView>(R.id.tv_filtrate).text = "已筛选"
            findViewById<TextView>(R.id.tv_filtrate).setTextColor(resources.getColor(R.color.color_1eb9ff))
            findViewById<ImageView>(R.id.filtrate_iv).setImageResource(R.mipmap.pro_filter_selected)
        } else {
            findViewById<TextView>(R.id.tv_filtrate).text = "筛选"
            findViewById<TextView>(R.id.tv_filtrate).setTextColor(resources.getColor(R.color.tv_text_6))
            findViewById<ImageView>(R.id.filtrate_iv).setImageResource(R.mipmap.pro_filter)
        }
    }


    /**
     * Search text, brand, property, category and a havingStock value other than "0" count as
     * filters. Sort order, saleStatus, useStatus and distType do not.
     */
    private fun isFilter(): Boolean {
        return !TextUtils.isEmpty(productCondition) ||
                !TextUtils.isEmpty(productBrandId) || !TextUtils.isEmpty(productPropertyId)
                || !TextUtils.isEmpty(productCategoryCode)
                || havingStock != "0"
    }

    /**
     * Any non-null result is handled, whatever the request or result code. Each !! throws if the
     * filter screen leaves out a key. Names are always overwritten, but only changed codes, ids,
     * search text or stock set isClickOther.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            val newCondition = data.getStringExtra("productCondition")!!
            productCategoryName = data.getStringExtra("productCategoryName")!!
            val newCategoryCode = data.getStringExtra("productCategoryCode")!!
            productBrandName = data.getStringExtra("productBrandName")!!
            val newBrandId = data.getStringExtra("productBrandId")!!
            productPropertyName = data.getStringExtra("productPropertyName")!!
            val newPropertyId = data.getStringExtra("productPropertyId")!!
            val newHavingStock = data.getStringExtra("havingStock")!!
            if (productCondition != newCondition) {
                isClickOther = true
                productCondition = newCondition
                // Puts the returned search text into the toolbar box so the box matches the
                // condition being sent.
                findViewById<VelveVoEditText>(R.id.toolbar_search).editText.setText(productCondition)
            }
            if (productCategoryCode != newCategoryCode) {
                isClickOther = true
                productCategoryCode = newCategoryCode
            }
            if (productBrandId != newBrandId) {
                isClickOther = true
                productBrandId = newBrandId
            }
            if (productPropertyId != newPropertyId) {
                isClickOther = true
                productPropertyId = newPropertyId
            }
            if (havingStock != newHavingStock) {
                isClickOther = true
                havingStock = newHavingStock
            }
            // The stock toggle view is refreshed even when havingStock did not change.
            updateHavaStockView(findViewById(R.id.having_stock), havingStock)
            // isClickOther can already be true from an earlier load that failed, because only a
            // successful response clears it. In that case a reload happens even when nothing
            // changed.
            if (isClickOther)
                loadProductList(true)
        }

    }
}
