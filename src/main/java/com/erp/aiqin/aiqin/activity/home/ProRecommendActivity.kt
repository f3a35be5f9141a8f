/*
 * Shows a pageable product list that can be searched, sorted and filtered, and lets each row
 * change its quantity in a delivery cart. Every change of search text, sort order or filter sets
 * isClickOther and calls loadProductList, which then starts again at page one, while load-more
 * asks for the page after pageIndex. ProductPresenter reports each page through
 * productListSuccess, which fills proList and a productId-to-position map; proList is shared by
 * the list and grid adapters. Cart changes come back through receive, which uses that map to
 * refresh single rows. doTimeTask must run before the view mode is switched or a page is loaded,
 * since it attaches both presenters and builds the adapters.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.popup.PopupWindowClick
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.CartPresenter
import com.velvevo.business.erp.CartView
import com.velvevo.business.erp.ProductBean
import com.velvevo.business.erp.ProductPresenter
import com.velvevo.business.erp.ProductView
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.showToast
import com.velvevo.pub.util.getSharedPreBoolean
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.ProFilterActivity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.activity.gotoProductActivity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.changeDcDistQtyTextColor
import com.erp.aiqin.aiqin.util.changeTextColor
import com.erp.aiqin.aiqin.util.formatMoney
import com.erp.aiqin.aiqin.util.initDeliveryCartButton
import com.erp.aiqin.aiqin.util.initSortPopupWindow
import kotlinx.android.synthetic.main.activity_pro_recommend.*

@Deprecated("没有页面使用了")
class ProRecommendActivity : BaseActivity(), ProductView, CartView {
    // Fetches product pages and calls productListSuccess or productListFailure on this activity
    // once it is attached in doTimeTask.
    private val productPresenter = ProductPresenter()
    /**
     * 购物车
     */
    val cartPresenter = CartPresenter()
    // Both adapters are built over the same proList, so switching between list and grid shows the
    // rows already loaded without sending another request.
    private lateinit var linearAdapter: CommonAdapter<ProductBean>
    private lateinit var gridAdapter: CommonAdapter<ProductBean>
    private val proList = ArrayList<ProductBean>()
    // Maps each productId to its index in proList so cart callbacks can refresh one row. It is
    // rebuilt on page one and extended on later pages, and a duplicate id keeps only its later
    // index.
    private val map = SimpleArrayMap<String, Int>()
    /** 商品名搜索 */
    var productCondition = ""
    /** 商品分类名称 */
    private var productCategoryName = ""
    /** 商品品类编码 */
    private var productCategoryCode = ""
    // The property and brand ids and names travel to and from the filter screen, but only the ids
    // are compared when deciding whether to reload.
    private var productPropertyName = ""
    private var productPropertyId = ""
    private var productBrandName = ""
    private var productBrandId = ""
    // Sort key and direction come from the pair picked in the sort popup and are sent with every
    // page request.
    private var orderCondition = ""
    private var orderConditionType = ""
    /** 商品销售状态 */
    private var saleStatus = "-1"
    /** 商品状态 */
    private var useStatus = "-1"
    /** 配送类型 */
    private var distType = "-1"
    //当前进入多少页
    private var pageIndex = 0
    /**点击其他，从第一页搜索*/
    private var isClickOther = false
    /** 搜索排序 */
    private lateinit var popupWindow: VelveVoPopupWindow
    /** 第一个可见位置 */
    private var firstVisiblePosition = -1
    // Both values are read from the launching intent in initListener and sent with every product
    // request. The intent must carry both extras, because the !! fails when one is missing.
    private var eventAction = ""
    private var materialId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pro_recommend)
        toolbarStyle(5)
        // The popup reloads only when the picked name differs from the one shown, so choosing the
        // current option again sends no request. Its dismiss listener hides the grey overlay that
        // the sort buttons show.
        popupWindow = initSortPopupWindow(this, R.layout.popup_window_recyclerview, 1, object : PopupWindowClick{
            override fun click(data: Pair<String, String>, name: String, t: Any?) {//排序
                if (tv_sort_name.text != name) {
                    tv_sort_name.text = name
                    isClickOther = true
                    orderCondition = data.first
                    orderConditionType = data.second
                    loadProductList(true)
                }
            }
        }, PopupWindow.OnDismissListener {
            //关闭内容蒙层
            content_bg.visibility = View.GONE
        })
        initListener()
    }

    // Reads the intent extras and wires search, clear, view switch, sort and filter. Each of these
    // resets paging through isClickOther before it loads.
    private fun initListener() {
        eventAction = intent.getStringExtra("eventAction")!!
        materialId = intent.getStringExtra("BUNDLE_EVENT_ID")!!
        //搜索商品
        toolbar_search.editText.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // Only the ENTER key-down is consumed, and the key-up and every other key return
                // false. The text is trimmed and compared first, so pressing ENTER on unchanged
                // text neither hides the keyboard nor sends a request.
                if (event!!.action == KeyEvent.ACTION_DOWN) {
                    LogUtil_d("EditTextUtil", "OnKeyListener")
                    val searchText = toolbar_search.editText.text.toString().trim()
                    if (productCondition != searchText) {
                        productCondition = searchText
                        toolbar_search.editText.hideKeyboard()
                        isClickOther = true
                        loadProductList(true)
                    }
                    return@setOnKeyListener true
                }
            }
            false
        }
        //清空搜索框
        toolbar_search.setClearListener(View.OnClickListener {
            // Clearing always restarts from page one, even when the condition was already empty.
            productCondition = ""
            isClickOther = true
            loadProductList(true)
        })
        //切换列表和表格
        toolbar_recycler_type.setListener(object : VelveVoImageState.OnCheckedChangeListener{
            // An unchecked state shows the two-column grid and a checked state the single-column
            // list. After the swap, the first visible position saved when scrolling last stopped
            // is restored, if one exists.
            override fun onCheckedChanged(checked: Boolean) {
                if (!checked) {
                    setGridRecyclerView()
                } else if (checked) {
                    setLinearRecyclerView()
                }
                if (firstVisiblePosition != -1) {
                    recycler.recyclerView.scrollToPosition(firstVisiblePosition)
                }
            }
        })
        //排序
        tv_sort.setOnClickListener {
            popupWindow.showAsDropDown(it, 0, 0)
            //显示内容的灰色蒙层
            content_bg.visibility = View.VISIBLE
        }
        tv_sort_name.setOnClickListener {
            popupWindow.showAsDropDown(it, 0, 0)
            //显示内容的灰色蒙层
            content_bg.visibility = View.VISIBLE
        }
        //筛选
        tv_filtrate.setOnClickListener {
            // Passes the current search and filter values so the filter screen can show them. Its
            // answer comes back through onActivityResult.
            val bundle = Bundle()
            bundle.putString("from", "OrderNewCheckActivity")
            bundle.putString("productCondition", productCondition)
            bundle.putString("productCategoryName", productCategoryName)
            bundle.putString("productCategoryCode", productCategoryCode)
            bundle.putString("productBrandName", productBrandName)
            bundle.putString("productBrandId", productBrandId)
            bundle.putString("productPropertyName", productPropertyName)
            bundle.putString("productPropertyId", productPropertyId)
            jumpNewPageForResult(this, ProFilterActivity::class.java, bundle)
        }
    }

    override fun doTimeTask() {
        // Attaching here, after setContentView, means presenter callbacks find the recycler
        // already inflated.
        productPresenter.attachView(this)
        cartPresenter.attachView(this)
        //列表格式
        linearAdapter = object : CommonAdapter<ProductBean>(this, R.layout.recycler_item_pro_linear, PUBLIC_IMAGE_LOADER, proList) {
            override fun convert(holder: ViewHolder?, product: ProductBean?, position: Int) {
                //商品图片
                holder!!.initImageData(R.id.pro_image, product?.imgUrl)
                //商品名称
                changeTextColor(holder.getView(R.id.pro_name) as TextView, product!!.productName, productCondition)
                //门店可售
                holder.setText(R.id.pro_first_time, product.rtMarketQty)
                //库存
                changeDcDistQtyTextColor(product.dcDistQty, product.warnDistQty, getSharedPreBoolean("showDistQty", true), holder.getView(R.id.pro_inventory_tv) as TextView, holder.getView(R.id.pro_can_inventory) as TextView, product)
                //单价
                holder.setText(R.id.pro_price, formatMoney(this@ProRecommendActivity, product.taxPrice))
                //配送购物车
                initDeliveryCartButton(this@ProRecommendActivity, holder, cartPresenter, product.orderQty, product.productId, product.distDcId, product)
                // A row opens the product page only when both productId and distDcId are
                // non-empty; otherwise it shows the unsupported-order message. The grid rows use
                // the same rule.
                holder.setItemOnClickListener(View.OnClickListener {
                    if (TextUtils.isEmpty(product.productId) || TextUtils.isEmpty(product.distDcId)) {
                        showToast(this@ProRecommendActivity.getString(R.string.order_no_support))
                    } else {
                        gotoProductActivity(this@ProRecommendActivity, product.productId)
                    }
                })
            }
        }
        //表格格式
        gridAdapter = object : CommonAdapter<ProductBean>(this, R.layout.recycler_item_pro_grid, PUBLIC_IMAGE_LOADER, proList) {
            // Unlike the list, this reads showDistQty with a default of false. The click check
            // still tests distDcId.
            override fun convert(holder: ViewHolder?, product: ProductBean?, position: Int) {
                //商品图片
                holder!!.initImageData(R.id.pro_image, product?.imgUrl)
                //商品名称
                changeTextColor(holder.getView(R.id.pro_name) as TextView, product!!.productName, productCondition)
                //门店可售
                holder.setText(R.id.pro_store_inventory, product.rtMarketQty)
                //库存
                changeDcDistQtyTextColor(product.dcDistQty, product.warnDistQty, getSharedPreBoolean("showDistQty", false), holder.getView(R.id.pro_inventory_tv) as TextView, holder.getView(R.id.pro_can_inventory) as TextView,product)
                //单价
                holder.setText(R.id.pro_price, formatMoney(this@ProRecommendActivity, product.taxPrice))
                //配送购物车
                initDeliveryCartButton(this@ProRecommendActivity, holder, cartPresenter, product.orderQty, product.productId, product.distDcId, product)
                holder.setItemOnClickListener(View.OnClickListener {
                    if (TextUtils.isEmpty(product.productId) || TextUtils.isEmpty(product.distDcId)) {
                        showToast(this@ProRecommendActivity.getString(R.string.order_no_support))
                    } else {
                        gotoProductActivity(this@ProRecommendActivity, product.productId)
                    }
                })
            }
        }
        // Starts in list mode and asks for page one with the loading dialog. isClickOther is still
        // false here, but pageIndex is 0, so the request already goes out for page 1.
        setLinearRecyclerView()
        loadProductList(true)
    }

    private fun setRefreshAndOnReload() {
        //失败时的点击事件
        recycler.networkFail.setOnReloadListener(View.OnClickListener { loadProductList(true) })
        recycler.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                //静止
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//查询第一条数据
                    // The cast also holds in grid mode, because GridLayoutManager extends
                    // LinearLayoutManager. The position is saved only when scrolling stops.
                    firstVisiblePosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                }
            }
        })

        //是否可刷新
        recycler.setEnabled(true)
        //下拉刷新
        recycler.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            //点击其他
            isClickOther = true
            // Setting isClickOther makes loadProductList reset pageIndex to 0, so a pull-down
            // fetches page one again, without the dialog.
            loadProductList(false)
        })
    }

    //切换为列表
    private fun setLinearRecyclerView() {
        // The old mode's decoration is removed first, so spacing from the two modes never stacks.
        removeItemDecoration()
        recycler.recyclerView.layoutManager = LinearLayoutManager(this)
        recycler.recyclerView.addItemDecoration(LineLinearLayoutDecoration(8f, 8f))
        //适配器
        recycler.setAdapter(linearAdapter, LoadMoreWrapper.OnLoadMoreListener {
            // Load-more sends pageIndex + 1 without the dialog. No reset is pending in that case
            // unless a failed query left isClickOther set.
            loadProductList(false)
        })
        // The load-more footer is white in list mode and transparent in grid mode.
        recycler.changeLoadMoreViewBg(R.color.white)
        //刷新和失败
        setRefreshAndOnReload()
    }

    //切换为表格
    private fun setGridRecyclerView() {
        removeItemDecoration()
        // Two columns per row. The grid adds its own spacing decoration in place of the list's
        // divider lines.
        recycler.recyclerView.layoutManager = GridLayoutManager(this, 2)
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(isBottom = false))
        //适配器
        recycler.setAdapter(gridAdapter, LoadMoreWrapper.OnLoadMoreListener {
            loadProductList(false)
        })
        recycler.changeLoadMoreViewBg(R.color.transparent)
        //刷新和失败
        setRefreshAndOnReload()
    }

    //清空item样式
    private fun removeItemDecoration() {
        // Removes a decoration only when exactly one is attached. That matches each mode, which
        // adds a single decoration right after calling this.
        if (recycler.recyclerView.itemDecorationCount == 1) {
            recycler.recyclerView.removeItemDecorationAt(0)
        }
    }

    /** 商品列表加载成功 */
    override fun productListSuccess(pageDataBean: PageBean<ProductBean>) {
        // The page number is taken from the response, and the next load-more asks for the page
        // after it. For example, with 20 rows shown, page 2 with 20 items gives currentSize 20,
        // and the new rows are mapped to indexes 20 to 39.
        pageIndex = pageDataBean.pageIndex
        // Clearing the flag after any success means later loads page onward from this response
        // instead of restarting.
        isClickOther = false
        // Page one replaces the whole list and rebuilds the map. An empty page one leaves both
        // empty.
        if (pageIndex == 1) {
            proList.clear()
            map.clear()
            proList.addAll(pageDataBean.datas)
            recycler.notifyDataSetChanged(pageDataBean.totalPage, pageIndex)
            var index = 0
            while (index < proList.size) {
                map.put(proList[index].productId, index)
                index ++
            }
        } else {
            val currentSize = proList.size
            proList.addAll(pageDataBean.datas)
            recycler.notifyItemRangeInserted(pageDataBean.totalPage, pageIndex, currentSize, pageDataBean.datas.size)
            (currentSize until proList.size).forEach {
                map.put(proList[it].productId, it)
            }
        }
    }

    override fun productListFailure() {
        // Passes true when the failed request was a restart from page one, and false when it was a
        // further page.
        recycler.failure(isClickOther)
    }

    // Keeps each visible row's orderQty in step with cart changes, finding rows through the
    // productId map instead of searching proList.
    override fun receive(type: String, list: MutableList<String>?, orderQty: String, position: Int, data: Any?) {
        super.receive(type, list, orderQty, position, data)
        when (type) {
            "delete_pro_delivery" -> {
                // Every listed id that is loaded has its quantity set to "0"; ids not on screen
                // are skipped.
                list!!.forEach {
                    map[it]?.let { index ->
                        val pro = proList[index]
                        pro.orderQty = "0"
                        recycler.notifyItemChanged(index)
                    }
                }
            }
            "add_pro_delivery" -> {
                // Only the first id is used, with the orderQty from the callback. A null list or
                // an unknown id changes nothing.
                map[list?.get(0)]?.let { index ->
                    val pro = proList[index]
                    pro.orderQty = orderQty
                    recycler.notifyItemChanged(index)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data?.let {
            // Extras are read from any returned Intent, whatever its requestCode or resultCode,
            // and each must be present for the !! to pass.
            val productCondition = it.getStringExtra("productCondition")!!
            // Names are stored without comparison. Only the condition, category code, brand id and
            // property id are compared, so a change of name alone triggers no reload.
            productCategoryName = it.getStringExtra("productCategoryName")!!
            val productCategoryCode = it.getStringExtra("productCategoryCode")!!
            productBrandName = it.getStringExtra("productBrandName")!!
            val productBrandId = it.getStringExtra("productBrandId")!!
            productPropertyName = it.getStringExtra("productPropertyName")!!
            val productPropertyId = it.getStringExtra("productPropertyId")!!
            //比较
            if (this.productCondition != productCondition) {
                isClickOther = true
                this.productCondition = productCondition
                // The search box is updated so its text matches the condition chosen on the filter
                // screen.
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
            // A single reload covers any number of changed filters.
            if (isClickOther) {
                loadProductList(true)
            }
        }
    }

    // Sends every current filter and sort field with page pageIndex + 1. isShowDialog is true for
    // searches, sorting, filtering and retry, and false for pull-to-refresh and load-more.
    private fun loadProductList(isShowDialog: Boolean) {
        // A pending reset sends the request for page 1 and drops the saved scroll position, which
        // would refer to rows of the old results.
        if (isClickOther) {
            pageIndex = 0
            firstVisiblePosition = -1
        }
        //商品列表
        productPresenter.productList("https://android.example/api/product/$eventAction/", pageIndex + 1,
                productCondition = productCondition, productCategoryCode = productCategoryCode,
                productPropertyId = productPropertyId, productBrandId = productBrandId,
                orderCondition = orderCondition, orderConditionType = orderConditionType,
                distType = distType, saleStatus = saleStatus, useStatus = useStatus,
                materialId = materialId, isShowDialog = isShowDialog)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching both presenters stops their callbacks from reaching this destroyed activity.
        productPresenter.detachView()
        cartPresenter.detachView()
    }
}
