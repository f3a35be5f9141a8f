/*
 * Shows a paged, searchable product list for one supplier, whose id and name arrive as intent
 * extras, in a list or a grid layout. onCreate builds the sort popup and wires the search box,
 * clear button, layout toggle, sort labels, filter button and new-product tabs. doTimeTask
 * attaches both presenters, builds two adapters over the same proList and requests page one. Each
 * query change sets isClickOther and calls loadProductList, which then starts again at page one.
 * productListSuccess replaces or appends rows and rebuilds the position map that receive uses to
 * refresh cart quantities, and onActivityResult reloads only when a returned filter value differs.
 */
package com.erp.aiqin.aiqin.activity.home

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RadioGroup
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
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.ProFilterActivity
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.changeTextColor
import com.erp.aiqin.aiqin.util.formatMoney
import com.erp.aiqin.aiqin.util.formatProductPrice
import com.erp.aiqin.aiqin.util.initDirectSendCartButton
import com.erp.aiqin.aiqin.util.initSortPopupWindow
import com.erp.aiqin.aiqin.util.showStoreName

/**
 * 直送商品
 * */

class DirectProductActivity : BaseActivity(), ProductView, CartView {

    /**
     * Attached to this activity in doTimeTask; page results come back through productListSuccess
     * and productListFailure.
     */
    private val productPresenter = ProductPresenter()
    /**
     * Handed to initDirectSendCartButton for every row in both adapters, so all rows' cart buttons
     * share this one presenter.
     */
    internal val cartPresenter = CartPresenter()
    /**
     * Last page index reported in a successful result; loadProductList requests pageIndex + 1, so
     * 0 means page 1 is next. After page 3 loads it holds 3, and load-more requests page 4.
     */
    private var pageIndex = 0
    /**
     * Backing list shared by both adapters, so switching layout keeps the loaded rows without
     * fetching them again.
     */
    private val proList = java.util.ArrayList<ProductBean>()
    /**
     * Maps productId + supplierId, concatenated, to that row's index in proList. It is cleared and
     * refilled when page 1 arrives, and receive reads it to find the rows to refresh.
     */
    private val map = SimpleArrayMap<String, Int>()
    /**
     * Trimmed search text sent with each request and passed to changeTextColor whenever a row's
     * name is bound.
     */
    internal var productCondition = ""
    /**
     * The name fields only travel to and from the filter screen; requests use the matching code or
     * id.
     */
    private var productCategoryName = ""
    private var productCategoryCode = ""
    private var productPropertyName = ""
    private var productPropertyId = ""
    private var productBrandName = ""
    private var productBrandId = ""
    private var productSupplierName = ""
    private var supplyOrderType = ""
    private var productSupplierId = ""
    /**
     * Range bounds from the filter screen, compared and stored together in onActivityResult; a
     * non-empty start alone makes isFilter true.
     */
    private var start = ""
    private var end = ""
    /**
     * "0" for the left tab and "1" for the right, sent as the new-product flag.
     */
    private var newProductFlag = "0"

    /**
     * "-1" is the default that isFilter treats as no status filter.
     */
    private var soStatus = "-1"

    /**
     * Both are built in doTimeTask; setLinearRecyclerView and setGridRecyclerView read them, so
     * they must not run before that or the lateinit access throws.
     */
    private lateinit var linearAdapter: CommonAdapter<ProductBean>
    private lateinit var gridAdapter: CommonAdapter<ProductBean>
    /**
     * Set true when the query changes so loadProductList starts again at page one and clears the
     * saved scroll position. Only productListSuccess sets it back to false, and productListFailure
     * passes it to the recycler's failure handler.
     */
    private var isClickOther = false

    /**
     * Sort key and sort type, taken from the first and second parts of the pair picked in the
     * popup.
     */
    private var orderCondition = ""
    private var orderConditionType = ""
    private lateinit var popupWindow: VelveVoPopupWindow

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_new_cheack)
        toolbarStyle(12, null, null, "全部商品", "新品", true)
        popupWindow = initSortPopupWindow(this, R.layout.popup_window_recyclerview, 4, object : PopupWindowClick {
            override fun click(stringStringPair: Pair<String, String>, sortType: String, any: Any?) {
                // Picking the sort that is already shown does nothing; a new pick updates the
                // label, stores the pair and reloads from page one.
                if (findViewById<TextView>(R.id.tv_sort_name).text != sortType) {
                    findViewById<TextView>(R.id.tv_sort_name).text = sortType
                    isClickOther = true
                    orderCondition = stringStringPair.first
                    orderConditionType = stringStringPair.second
                    loadProductList(true)
                }
            }
        }, object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                // Hides the dimming background that the sort label click handlers show when they
                // open the popup.
                findViewById<View>(R.id.content_bg).visibility = View.GONE
            }
        })
        initData()
        initListener()
    }

    // 上级页面传参
    private fun initData() {
        // Both extras are required: if either is missing, !! throws NullPointerException from
        // onCreate.
        productSupplierId = intent.getStringExtra("suppilerId")!!
        productSupplierName = intent.getStringExtra("suppilerName")!!
    }

    private fun initListener() {
        // Acts only on Enter's ACTION_DOWN and returns true to consume it; Enter's ACTION_UP and
        // every other key return false.
        findViewById<VelveVoEditText>(R.id.toolbar_search).editText.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    LogUtil_d("EditTextUtil", "OnKeyListener")
                    val s = findViewById<VelveVoEditText>(R.id.toolbar_search).editText.text.toString().trim()
                    // Reloads only when the trimmed text differs, so pressing Enter again on the
                    // same text does not fetch again.
                    if (productCondition != s) {
                        productCondition = s
                        findViewById<VelveVoEditText>(R.id.toolbar_search).editText.hideKeyboard()
                        isClickOther = true
                        loadProductList(true)
                    }
                    true
                } else {
                    false
                }
            } else {
                false
            }
        }
        //取消搜索框的内容
        findViewById<VelveVoEditText>(R.id.toolbar_search).setClearListener(View.OnClickListener {
            // Clearing always reloads from page one, even when the search text was already empty.
            productCondition = ""
            isClickOther = true
            loadProductList(true)
        })

        // 列表-宫格
        findViewById<VelveVoImageState>(R.id.toolbar_recycler_type).setListener(object : VelveVoImageState.OnCheckedChangeListener {
            override fun onCheckedChanged(isSelected: Boolean) {
                // Unselected shows the grid and selected shows the list; either way the adapter is
                // replaced, so the saved first visible row is scrolled back into view.
                if (!isSelected) setGridRecyclerView()
                else if (isSelected) setLinearRecyclerView()
                if (firstVisiblePosition != -1)
                    findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.scrollToPosition(firstVisiblePosition)
            }
        })

        // 排序
        findViewById<TextView>(R.id.tv_sort).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                // Both sort labels open the same popup below the tapped view and show content_bg,
                // which the popup's dismiss listener hides again.
                popupWindow.showAsDropDown(v, 0, 0)
                findViewById<View>(R.id.content_bg).visibility = View.VISIBLE
            }
        })
        findViewById<TextView>(R.id.tv_sort_name).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                popupWindow.showAsDropDown(v, 0, 0)
                findViewById<View>(R.id.content_bg).visibility = View.VISIBLE
            }
        })

        //筛选
        findViewById<ConstraintLayout>(R.id.filtrate_cl).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Sends the current filter state so the filter screen opens prefilled; its result
                // returns through onActivityResult.
                val bundle = Bundle()
                bundle.putString("from", "DirectProductActivity")
                bundle.putString("productCondition", productCondition)
                bundle.putString("productCategoryName", productCategoryName)
                bundle.putString("productCategoryCode", productCategoryCode)
                bundle.putString("productBrandName", productBrandName)
                bundle.putString("productBrandId", productBrandId)
                bundle.putString("productPropertyName", productPropertyName)
                bundle.putString("productPropertyId", productPropertyId)
                bundle.putString("productSupplierId", productSupplierId)
                bundle.putString("productSupplierName", productSupplierName)
                bundle.putString("soStatus", soStatus)
                bundle.putString("start", start)
                bundle.putString("end", end)
                jumpNewPageForResult(this@DirectProductActivity, ProFilterActivity::class.java, bundle)
            }

        })

        findViewById<RadioGroup>(R.id.toolbar_rg).setOnCheckedChangeListener { radioGroup, i ->
            resetFilter()
            Log.d("DirectProductActivity","##====>>>checkedId:"+i+";toolbar_rb_left:${R.id.toolbar_rb_left};toolbar_rb_right${R.id.toolbar_rb_right}")
            when (i) {
                R.id.toolbar_rb_left -> {
                    newProductFlag = "0"
                }
                R.id.toolbar_rb_right -> {
                    newProductFlag = "1"
                }
            }
            isClickOther = true
            loadProductList(true)
        }
    }


    /**
     * Returns each filter field to its default, empty text or "-1" for soStatus; the sort fields
     * and the search box text are left as they are.
     */
    private fun resetFilter() {
        productCondition = ""
        newProductFlag = ""
        productCategoryName = ""
        productCategoryCode = ""
        productPropertyName = ""
        productPropertyId = ""
        productBrandName = ""
        productBrandId = ""
        productSupplierName = ""
        productSupplierId = ""
        start = ""
        end = ""
        soStatus = "-1"
    }



    /**
     * Attaches both presenters, builds the two adapters, installs the list layout and loads page
     * one; the adapters must exist before setLinearRecyclerView hands one to the recycler.
     */
    override fun doTimeTask() {
        productPresenter.attachView(this)
        cartPresenter.attachView(this)

        linearAdapter = object : CommonAdapter<ProductBean>(this, R.layout.recycler_item_direct_linear, PUBLIC_IMAGE_LOADER, proList) {
            override fun convert(holder: ViewHolder?, product: ProductBean?, position: Int) {
                // Binds image, highlighted name, first import time, supplier, price and cart
                // button for one list row.
                holder!!.initImageData(R.id.pro_image, product?.imgUrl)
                changeTextColor(holder.getView(R.id.pro_name), product!!.productName, productCondition)

                holder.setText(R.id.pro_first_time, product.firstImpTime)

                holder.showStoreName(product.supplierName, "1", product.supplierId, product.supplierName, product.supplierTelephone)

                formatProductPrice(holder.getView<TextView>(R.id.pro_price), product.taxPrice)

                initDirectSendCartButton(this@DirectProductActivity, holder, cartPresenter, product)
                holder.setItemOnClickListener(View.OnClickListener {
                    // A null or empty supplyOrderType is passed to the detail screen as an empty
                    // string.
                    gotoProDirectDetailActivity(this@DirectProductActivity, product.productId, product.supplierId, supplyOrderType = if (product.supplyOrderType.isNullOrEmpty()) "" else product.supplyOrderType)
                })
                // Price and its label show when the allowCheckEntryPrice preference is true, which
                // is the default; otherwise they show only for products whose supplyOrderType is
                // "1". Each branch sets visibility explicitly because recycled rows keep the
                // previous row's state.
                if (getSharedPreBoolean("allowCheckEntryPrice", true)) {
                    holder.setInvisible(R.id.prefix_inventory_cost_price, false)
                    holder.setInvisible(R.id.pro_price, false)
                } else {
                    val supplyOrderType = product.supplyOrderType
                    if (!supplyOrderType.isNullOrEmpty() && supplyOrderType == "1") {
                        holder.setInvisible(R.id.prefix_inventory_cost_price, false)
                        holder.setInvisible(R.id.pro_price, false)
                    } else {
                        holder.setInvisible(R.id.prefix_inventory_cost_price, true)
                        holder.setInvisible(R.id.pro_price, true)
                    }
                }

            }
        }

        gridAdapter = object : CommonAdapter<ProductBean>(this, R.layout.recycler_item_direct_grid, PUBLIC_IMAGE_LOADER, proList) {
            override fun convert(holder: ViewHolder?, product: ProductBean?, position: Int) {
                holder!!.initImageData(R.id.pro_image, product?.imgUrl)
                changeTextColor(holder.getView(R.id.pro_name), product!!.productName, productCondition)
                // The grid shows only the text before the first space: "day time" is shown as
                // "day".
                holder.setText(R.id.pro_first_time, product.firstImpTime.split(" ").first())
                holder.showStoreName(product.supplierName, "1", product.supplierId, product.supplierName, product.supplierTelephone)
                // The grid writes formatMoney text directly, where the list row uses
                // formatProductPrice.
                holder.setText(R.id.pro_price, formatMoney(this@DirectProductActivity, product.taxPrice))
                initDirectSendCartButton(this@DirectProductActivity, holder, cartPresenter, product)
                if (getSharedPreBoolean("allowCheckEntryPrice", true)) {
                    holder.setInvisible(R.id.textView6, false)
                    holder.setInvisible(R.id.pro_price, false)
                } else {
                    val supplyOrderType = product.supplyOrderType
                    if (!supplyOrderType.isNullOrEmpty() && supplyOrderType == "1") {
                        holder.setInvisible(R.id.textView6, false)
                        holder.setInvisible(R.id.pro_price, false)
                    } else {
                        holder.setInvisible(R.id.textView6, true)
                        holder.setInvisible(R.id.pro_price, true)
                    }
                }
                holder.setItemOnClickListener(View.OnClickListener {
                    gotoProDirectDetailActivity(this@DirectProductActivity, product.productId, product.supplierId, supplyOrderType = if (product.supplyOrderType.isNullOrEmpty()) "" else product.supplyOrderType)
                })
            }
        }
        setLinearRecyclerView()
        loadProductList(true)
    }

    /**
     * Hooks reload-after-failure, scroll tracking and pull-to-refresh onto the recycler; it runs
     * after each layout is installed.
     */
    private fun setRefreshAndOnReload() {
        findViewById<VelveVoRecyclerView>(R.id.recycler).networkFail.setOnReloadListener(View.OnClickListener {
            loadProductList(true)
        })
        findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // GridLayoutManager extends LinearLayoutManager, so this cast holds in both
                    // layouts; the position is saved only once scrolling stops.
                    val manager = recyclerView.layoutManager as LinearLayoutManager
                    val firstVisiblePositionSv = manager
                            .findFirstVisibleItemPosition()
                    firstVisiblePosition = firstVisiblePositionSv
                }
            }
        })
        findViewById<VelveVoRecyclerView>(R.id.recycler).isEnabled = true
        findViewById<VelveVoRecyclerView>(R.id.recycler).setOnRefreshListener(object :SwipeRefreshLayout.OnRefreshListener{
            override fun onRefresh() {
                // Refresh starts again from page one without the loading dialog.
                isClickOther = true
                loadProductList(false)
            }
        })

    }

    /**
     * Index of the first visible row, saved when scrolling stops; -1 means none, and
     * loadProductList resets it on each new query.
     */
    private var firstVisiblePosition = -1
    private fun setLinearRecyclerView() {
        // Removes the old layout's decoration first so only one decoration is ever attached.
        removeItemDecoration()
        findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.layoutManager = LinearLayoutManager(this)
        findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.addItemDecoration(LineLinearLayoutDecoration(8f, 8f))
        // Load-more requests the page after pageIndex without the dialog.
        findViewById<VelveVoRecyclerView>(R.id.recycler).setAdapter(linearAdapter, object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadProductList(false)
            }
        })
        (findViewById<VelveVoRecyclerView>(R.id.recycler)).changeLoadMoreViewBg(R.color.white)
        setRefreshAndOnReload()
    }

    private fun setGridRecyclerView() {
        removeItemDecoration()
        findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.layoutManager = GridLayoutManager(this, 2)
        findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0f, false, false, false, false))
        findViewById<VelveVoRecyclerView>(R.id.recycler).setAdapter(gridAdapter, object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadProductList(false)
            }
        })
        (findViewById<VelveVoRecyclerView>(R.id.recycler)).changeLoadMoreViewBg(R.color.transparent)
        setRefreshAndOnReload()
    }

    private fun removeItemDecoration() {
        // Removes only when exactly one decoration is present, which holds because each layout
        // setter adds a single one right after calling this.
        if (findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.itemDecorationCount == 1)
            findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.removeItemDecorationAt(0)
    }


    override fun productListSuccess(pageDataBean: PageBean<ProductBean>) {

        // Page 1 replaces rows and map; a later page is appended. size starts at the first new
        // row's index so the loop below maps only the new rows.
        pageIndex = pageDataBean.pageIndex
        var size = 0
        isClickOther = false
        if (pageIndex == 1) {
            proList.clear()
            map.clear()
            proList.addAll(pageDataBean.datas)
            findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged(pageDataBean.totalPage, pageIndex)
        } else {
            // Example: with 20 rows loaded and page 2 bringing 20 more, size is 20 and rows 20 to
            // 39 are inserted and mapped.
            size = proList.size
            proList.addAll(pageDataBean.datas)
            findViewById<VelveVoRecyclerView>(R.id.recycler).notifyItemRangeInserted(pageDataBean.totalPage, pageIndex, size, pageDataBean.datas.size)
        }

        // A repeated productId + supplierId key is overwritten, so the map keeps that pair's last
        // position.
        while (size < proList.size) {
            map.put(proList[size].productId + proList[size].supplierId, size)
            size++
        }

    }

    override fun productListFailure() {
        // isClickOther stays true after a failed query change, so the next loadProductList still
        // starts again at page one.
        findViewById<VelveVoRecyclerView>(R.id.recycler).failure(isClickOther)
    }

    /**
     * The add event uses only the list's first entry, while the delete event resets every listed
     * entry to quantity "0". Keys not in map are ignored, so products not loaded on this screen
     * are skipped.
     */
    override fun receive(type: String, list: MutableList<String>?, orderQty: String, index: Int, any: Any?) {
        super.receive(type, list, orderQty, index, any)
        when (type) {
            "add_pro_direct_send" -> {
                // A key matches only when it equals productId + supplierId as built in
                // productListSuccess.
                val i = map[list?.get(0)]
                if (i != null) {
                    val product = proList[i]
                    product.orderQty = orderQty
                    findViewById<VelveVoRecyclerView>(R.id.recycler).notifyItemChanged(i)
                }
            }
            "delete_pro_direct_send" -> {
                list!!.forEach {
                    val i = map[it]
                    if (i != null) {
                        val product = proList[i]
                        product.orderQty = "0"
                        findViewById<VelveVoRecyclerView>(R.id.recycler).notifyItemChanged(i)
                    }
                }

            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts on any non-null data; all twelve extras are read with !!, so the filter screen must
        // return each of them or this throws.
        if (data!=null){
            val productCondition1 = data.getStringExtra("productCondition")!!
            // Names are copied directly; only the query values below are compared, because only
            // they go into the request.
            this.productCategoryName = data.getStringExtra("productCategoryName")!!
            val productCategoryCode1 = data.getStringExtra("productCategoryCode")!!
            this.productBrandName = data.getStringExtra("productBrandName")!!
            val productBrandId1 = data.getStringExtra("productBrandId")!!
            this.productPropertyName = data.getStringExtra("productPropertyName")!!
            val productPropertyId1 = data.getStringExtra("productPropertyId")!!
            this.productSupplierName = data.getStringExtra("productSupplierName")!!
            val productSupplierId1 = data.getStringExtra("productSupplierId")!!
            val soStatus1 = data.getStringExtra("soStatus")!!
            val start1 = data.getStringExtra("start")!!
            val end1 = data.getStringExtra("end")!!
            if (productCondition != productCondition1) {
                isClickOther = true
                productCondition = productCondition1
                // Keeps the search box in step with a search text changed on the filter screen.
                findViewById<VelveVoEditText>(R.id.toolbar_search).editText.setText(productCondition)
            }
            if (productCategoryCode != productCategoryCode1) {
                isClickOther = true
                productCategoryCode = productCategoryCode1

            }
            if (productBrandId != productBrandId1) {
                isClickOther = true
                productBrandId = productBrandId1
            }
            if (productPropertyId != productPropertyId1) {
                isClickOther = true
                productPropertyId = productPropertyId1
            }
            if (productSupplierId != productSupplierId1) {
                isClickOther = true
                productSupplierId = productSupplierId1
            }
            if (soStatus != soStatus1) {
                isClickOther = true
                soStatus = soStatus1
            }
            if (start != start1 || end != end1) {
                isClickOther = true
                start = start1
                end = end1
            }
            // Reloads once, from page one, only if at least one compared value changed.
            if (isClickOther) {
                loadProductList(true)

            }
        }
    }

    /**
     * isShowDialog is passed through to the presenter: user query changes and reload-after-failure
     * pass true, refresh and load-more pass false.
     */
    private fun loadProductList(isShowDialog: Boolean) {
        if (isClickOther) {
            // On a query change the next request is page 1 and the saved scroll position is
            // dropped; otherwise the page after pageIndex is requested.
            pageIndex = 0
            firstVisiblePosition = -1
        }
        // Updates the filter label before each request so it matches the values being sent.
        setFilterState()
        productPresenter.productList("https://android.example/api/product/supplier/list/", pageIndex + 1, 0, productCondition, productCategoryCode,
                productPropertyId, productBrandId, orderCondition, orderConditionType, null, null,
                null, null, null, null,
                soStatus, start, end, productSupplierId, newProductFlag,null,null,null,null,null,null,null,null,null,
                isShowDialog)
    }


    /**
     * Highlights the filter label text and icon when isFilter is true, otherwise restores the
     * plain text, color and icon.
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

    private fun isFilter(): Boolean {
        // Because initData fills productSupplierId from the launching intent, this is true from
        // the first load whenever that extra is non-empty.
        return !TextUtils.isEmpty(productCondition) || !TextUtils.isEmpty(productBrandId)
                || !TextUtils.isEmpty(productPropertyId) || !TextUtils.isEmpty(productCategoryCode) ||
                !TextUtils.isEmpty(productSupplierId) || !(soStatus == "-1") ||
                !TextUtils.isEmpty(start)
    }

}
