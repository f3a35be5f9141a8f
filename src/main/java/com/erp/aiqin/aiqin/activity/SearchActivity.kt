/*
 * Runs the product search screen: a query box whose typed text fetches keyword suggestions, a chip
 * list of stored search history, and a paged product result list with sort, stock and drawer
 * filters. Typing, a suggestion tap, a history chip, a scan result or an intent extra all end in
 * search(), which records history and calls loadProList. The success callback of loadProList swaps
 * the visible group from history or suggestions to results. The isAddTextChangedListener flag is
 * shared across these paths: it is cleared before text is set in code, so the watcher does not
 * reopen suggestions, and it is set again when a product load finishes. mIsFilterChange marks a
 * new query, so the next load ignores drawer selections and then refills the drawer from the
 * response.
 */
package com.erp.aiqin.aiqin.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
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
import com.velvevo.business.erp.BrandBean
import com.velvevo.business.erp.CategoryBean
import com.velvevo.business.erp.ProductBean
import com.velvevo.business.erp.SearchProductBean
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.PermissionCallback
import com.velvevo.pub.util.checkPermission
import com.velvevo.pub.util.closeKeyboard
import com.velvevo.pub.util.dip2px
import com.velvevo.pub.util.getSharedPreBoolean
import com.velvevo.pub.util.getStatusHeight
import com.velvevo.pub.util.openKeyboard
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.activity.mine.inventory.ScanActivity
import com.erp.aiqin.aiqin.activity.mine.inventory.PFA_REQUEST_SCAN
import com.erp.aiqin.aiqin.base.BaseProListActivity
import com.erp.aiqin.aiqin.database.search.SHistoryPresenter
import com.erp.aiqin.aiqin.database.search.SHistoryTable
import com.erp.aiqin.aiqin.helper.FilterHelper
import com.erp.aiqin.aiqin.util.changeTextColor
import com.erp.aiqin.aiqin.util.checkBrandRestriction
import com.erp.aiqin.aiqin.util.checkPermissionDialog
import com.erp.aiqin.aiqin.util.initSortPopupWindow
import com.erp.aiqin.aiqin.util.showProduct
import com.google.android.flexbox.FlexboxLayout
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseProListActivity() {

    // Last query that search() accepted; it is sent as the search term by loadProList and passed
    // to changeTextColor for each product name, and disableSearch resets it to empty.
    private var mFilter: String = ""
    // Cap on history chips shown in search_flex; reverseAddHistory stops after this many, and
    // search() drops the chip at index 49 before inserting a new one when the row already holds
    // 50.
    private val mHistorySize = 50
    private val mSHistoryPresenter = SHistoryPresenter()
    private lateinit var mFilterHelper: FilterHelper
    // True from search() until the first successful load; while true, loadProList sends empty
    // type, category and brand and stock "0", then repopulates the filter drawer.
    var mIsFilterChange = false
    private lateinit var popupWindow: VelveVoPopupWindow
    // Adapter position of the first visible row, saved when scrolling stops; -1 means nothing
    // saved yet, so a layout switch does not scroll.
    private var firstVisiblePosition = -1
    // Backing list of the suggestion adapter; searchConnectPro replaces its contents in place so
    // the adapter built in initConnectAdapter sees the new rows.
    private val connectProList = ArrayList<SearchProductBean>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        toolbarStyle(15)
        changeTransparent(true)
        // The status bar color is set only on API 21 and 22, which have no light status bar icons.
        if (Build.VERSION.SDK_INT in 21..22) {
            window.statusBarColor = Color.parseColor("#CCCCCC")
        }
        changeToolbarHeight()
        // Pads the filter drawer by the status bar height, so its content starts below the bar
        // when the window is drawn behind it.
        if (Build.VERSION.SDK_INT >= 21) {
            layout_filtrate.setPadding(0, getStatusHeight(), 0, 0)

        }
        // Must come before initData, which loads history through the presenter.
        mSHistoryPresenter.attachView(this)
        // initListeners has to run before initData: it creates mFilterHelper, and initData may
        // call search(), which calls loadProList, and loadProList reads mFilterHelper.
        initListeners()
        initData()
    }

    // Gate for the text watcher: while false, non-empty text changes do not show suggestions.
    // Every path that sets the query in code clears it first, and loadProList's success and
    // failure callbacks set it back to true.
    var isAddTextChangedListener = true
    private fun initData() {
        // The focus request and keyboard are delayed 400 ms, so the edit text is laid out and
        // attached before the keyboard is asked for.
        showFouseKeyboard()
        showSearchView()
        popupWindow = initSortPopupWindow(this, R.layout.popup_window_recyclerview,
                2, object : PopupWindowClick {
            override fun click(condition: Pair<String, String>, name: String, any: Any?) {
                // Picking the sort entry that is already shown does nothing; any other entry
                // stores the order pair in mProductHelper and reloads from the first page.
                if (tv_sort_name.text != name) {
                    tv_sort_name.text = name
                    mProductHelper.orderCondition = condition.first
                    mProductHelper.orderConditionType = condition.second
                    loadProList(true)
                }
            }
        }, PopupWindow.OnDismissListener { content_bg.visibility = View.GONE })
        // The stored history goes through reverseAddHistory, so the list's last element becomes
        // the first chip.
        mSHistoryPresenter.loadHistory { reverseAddHistory(it) }

        initConnectAdapter()

        // A caller can pass a scan code in the intent; the query is then filled without opening
        // suggestions and searched at once.
        if (intent.getBooleanExtra("isExistScanCode",false)){
            isAddTextChangedListener = false
            toolbar_search1.editText.setText(intent.getStringExtra("scanCode"))
            search()
        }
    }

    private fun showFouseKeyboard() {
        toolbar_search1.postDelayed({
            toolbar_search1.editText.isFocusable = true
            toolbar_search1.editText.isFocusableInTouchMode = true
            toolbar_search1.editText.requestFocus()
            openKeyboard()
        }, 400)
    }


    private fun initListeners() {
        // Only the ACTION_DOWN of the Enter key runs the search and is consumed; the matching
        // ACTION_UP returns false and reaches the default handling.
        toolbar_search1.editText.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                when (event!!.action) {
                    KeyEvent.ACTION_DOWN -> {
                        LogUtil_d("EditTextUtil", "OnKeyListener")
                        search()
                        //隐藏软键盘
                        closeKeyboard(this)
                        true
                    }
                    else -> false
                }
            } else false
        }

        // A tap on the box brings the cursor back, which search() hides. It shows history when the
        // box is blank and refreshes suggestions otherwise, and it returns false so the EditText
        // still handles the touch.
        toolbar_search1.editText.setOnTouchListener { _, event ->
            when (event.action) {

                MotionEvent.ACTION_DOWN -> {


                    toolbar_search1.editText.isCursorVisible = true
                    if (toolbar_search1.editText.text.trim().length == 0) {
                        showSearchView()
                    } else {
                        searchConnectPro()
                    }
                }
            }
            return@setOnTouchListener false
        }

        toolbar_search1.editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Non-empty text shows the suggestion list only while the gate is open; clearing
                // the text always returns to the history view.
                if (s.toString().length > 0) {

                    if (isAddTextChangedListener) {
                        group_content.visibility = View.GONE
                        group_flex.visibility = View.GONE
                        connect_recycler.visibility = View.VISIBLE
                        searchConnectPro()
                    }

                } else {

                    showSearchView()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // The button's label doubles as its state: showSearchView sets the label that runs
        // search(), and search() sets the label that clears the query.
        search_tv.setOnClickListener {
            if (search_tv.text == "搜索") {
                search()
            } else if (search_tv.text == "取消") {
                disableSearch()
            }
        }
        toolbar_search1.setClearListener(View.OnClickListener { disableSearch() })
        // Clears stored history through the presenter and removes every chip at once, without
        // waiting for a reload.
        search_delete.setOnClickListener {
            mSHistoryPresenter.deleteAll()
            search_flex.removeAllViews()
        }

        tv_sort.setOnClickListener {
            popupWindow.showAsDropDown(it, 0, 0)
            content_bg.visibility = View.VISIBLE
        }
        tv_sort_name.setOnClickListener {
            popupWindow.showAsDropDown(it, 0, 0)
            content_bg.visibility = View.VISIBLE
        }

        tv_filtrate.setOnClickListener { layout_drawer.openDrawer(Gravity.END) }
        filtrate_iv.setOnClickListener { layout_drawer.openDrawer(Gravity.END) }

        // Toggles the stock filter: with nothing selected it selects all stock options, otherwise
        // it clears them, then it restyles the chip and reloads from the first page.
        having_stock.setOnClickListener {
            if (mFilterHelper.glStock.getSelectedAny().isEmpty()) {
                mFilterHelper.glStock.setIsAllSelect(true)
            } else {
                mFilterHelper.glStock.setIsAllSelect(false)
            }
            updateHaveStoreView()
            loadProList(true)
        }

        toolbar_recycler_type.setListener(object : VelveVoImageState.OnCheckedChangeListener {
            override fun onCheckedChanged(isLinear: Boolean) {
                // After the adapter is rebuilt for the new layout, the saved position is restored
                // so the user keeps their place.
                if (!isLinear) setGridRecyclerView() else setLinearRecyclerView()
                if (firstVisiblePosition != -1) {
                    recycler.recyclerView.scrollToPosition(firstVisiblePosition)
                }
            }
        })

        // A permission explanation dialog is shown first; its callback then runs the real camera
        // permission check.
        iv_search_scan.setOnClickListener { checkPermissionDialog(this@SearchActivity, Manifest.permission.CAMERA, "打开”扫一扫“功能，需要开启您的相机权限。") { checkScanPermission() } }

        // The drawer's confirm action restyles the stock chip and reloads from the first page with
        // the drawer selections.
        mFilterHelper = FilterHelper(layout_drawer)
        mFilterHelper.confirm {
            updateHaveStoreView()
            loadProList(true)
        }
        recycler.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // This cast works for both layouts because GridLayoutManager extends
                    // LinearLayoutManager.
                    var manager = recyclerView.layoutManager as LinearLayoutManager
                    firstVisiblePosition = manager.findFirstVisibleItemPosition()
                }
            }
        })
        // Starts in the list layout, which matches the linear state of the toolbar toggle.
        setLinearRecyclerView()
    }

    fun initConnectAdapter() {

        var connectAdapter = object :
                CommonAdapter<SearchProductBean>(this, R.layout.recycler_search_connect_item, PUBLIC_IMAGE_LOADER, connectProList) {
            // Rows are recycled, so the tag container is hidden first and shown again only for
            // rows that qualify.
            override fun convert(holder: ViewHolder?, product: SearchProductBean?, position: Int) {
                val searchContent = holder!!.getView<TextView>(R.id.connect_search_tv)
                val connectSearchConstraintLayout = holder.getView<ConstraintLayout>(R.id.connect_search_cl)
                val container = holder.getView<LinearLayout>(R.id.container)
                container.visibility = View.GONE
                // The keyword and its tags are first placed in a hidden TextView only to measure
                // how many lines they need.
                var showContent = getShowContent(product)
                holder.setVisible(R.id.search_content, false)
                searchContent.text = showContent
                // lineCount is known only after layout, so the decision waits on post. If keyword
                // plus tags wrap past one line, the row shows the keyword alone; otherwise the row
                // also gets one clickable chip per tag.
                searchContent.post {
                    holder.setVisible(R.id.search_content, true)
                    searchContent.visibility = View.GONE
                    connectSearchConstraintLayout.visibility = View.VISIBLE
                    if (searchContent.lineCount > 1) {

                        holder.setText(R.id.search_content, product!!.keyWord)
                        holder.setOnClickListener(R.id.search_content, View.OnClickListener {
                            searchForConnect(product!!.keyWord)
                        })
                    } else {
                        holder.setText(R.id.search_content, product!!.keyWord)
                        holder.setOnClickListener(R.id.search_content, View.OnClickListener {
                            searchForConnect(product!!.keyWord)
                        })
                        container.removeAllViews()
                        if (product.keyWordTag != null && product.keyWordTag.size > 0) {
                            container.visibility = View.VISIBLE
                        }
                        for (keyTag in product.keyWordTag.orEmpty()) {
                            if (keyTag.isNotEmpty()) {

                                var containView = LayoutInflater.from(this@SearchActivity).inflate(R.layout.layout_search_connect, null)
                                val searchTag = containView.findViewById<TextView>(R.id.search_tag)
                                searchTag.text = keyTag
                                searchTag.setOnClickListener {
                                    // A tag chip searches the keyword and the tag joined by a
                                    // space, for example keyword "milk" with tag "box" searches
                                    // "milk box".
                                    searchForConnect("${product!!.keyWord} ${keyTag}")
                                }
                                container.addView(containView)
                            }
                        }
                    }
                }
            }
        }
        connect_recycler.recyclerView.layoutManager = LinearLayoutManager(this)
        connect_recycler.recyclerView.addItemDecoration(LineLinearLayoutDecoration(8f, 8f, false, R.color.color_eeeeee))

        connect_recycler.setAdapter(connectAdapter)
    }

    fun searchForConnect(keyWord: String) {
        // Closes the gate before setText, so the watcher does not reopen suggestions for the text
        // it is about to search.
        isAddTextChangedListener = false
        toolbar_search1.editText.setText(keyWord)
        search()
    }

    // Builds the measuring text by appending "# tag# " per tag; for example keyword "milk" with
    // tags "a" and "b" gives "milk# a# b# ". A null keyword becomes an empty string.
    fun getShowContent(product: SearchProductBean?): String {
        var showContent = product!!.keyWord ?: ""
        if (product.keyWordTag != null && product.keyWordTag.size > 0) {
            for (tag in product.keyWordTag) {
                showContent = "${showContent}# ${tag}# "
            }
        }
        return showContent
    }

    private fun searchConnectPro() {
        water_mark_cl.visibility = View.GONE
        // The current box text is sent as typed, untrimmed.
        productPresenter.searchConnectPro("https://search-api.example/api/elastic/search/product/keywords/", toolbar_search1.editText.text.toString(), { data ->

            Log.d("addTextChangedListener", "==========isAddTextChangedListener3:$isAddTextChangedListener")
            // An empty response leaves the previous suggestions in place rather than clearing the
            // list.
            if (data.size > 0) {
                connectProList.clear()
                connectProList.addAll(data)
                connect_recycler.notifyDataSetChanged()
            }

        })
    }

  // The layout toggle and cart button appear only while results are shown, not over history or
  // suggestions.
  private fun showCartType(isShowCart: Boolean) {
        if (isShowCart) {
            //加入购物车的控件
            toolbar_recycler_type.visibility = View.VISIBLE
            toolbar_cart.visibility = View.VISIBLE
        } else {
            //加入购物车的控件隐藏
            toolbar_recycler_type.visibility = View.GONE
            toolbar_cart.visibility = View.GONE
        }
    }

    private fun setLinearRecyclerView() {
        // Drops the old decoration before initRecyclerView adds a new one, so switching layouts
        // does not stack spacing.
        removeItemDecoration()
        initRecyclerView(recycler, itemDecoration = LineLinearLayoutDecoration(8F, 8F),
                adapter = createAdapter(R.layout.recycler_item_search) { holder, product, _ ->
                   holder.showProduct(product, cartPresenter)
                    holder.checkBrandRestriction(product)
                    changeTextColor(holder.getView(R.id.pro_name), product.productName, mFilter)
                    // The price is hidden when the stored flag is true, which is its default when
                    // absent, or when supplyOrderType is "1"; it is shown only when neither holds.
                    if (getSharedPreBoolean("allowCheckEntryPrice", true)){
                        holder.setVisible(R.id.pro_price,false)
                    } else if (!product.supplyOrderType.isNullOrEmpty() && product.supplyOrderType=="1"){
                        holder.setVisible(R.id.pro_price,false)
                    } else holder.setVisible(R.id.pro_price,true)
                }
        )
        recycler.changeLoadMoreViewBg(R.color.transparent)
        recycler.changeLoadCompletedViewBg(R.color.transparent)
    }

    private fun setGridRecyclerView() {
        removeItemDecoration()
        initRecyclerView(recycler, GridLayoutManager(this, 2),
                itemDecoration = SpaceGridLayoutDecoration(0F),
                adapter = createAdapter(R.layout.recycler_item_search_grid) { holder, product, _ ->
                    holder.showProduct(product, cartPresenter)
                   holder.checkBrandRestriction(product)
                    changeTextColor(holder.getView(R.id.pro_name), product.productName, mFilter)
                    if (getSharedPreBoolean("allowCheckEntryPrice", true)){
                        holder.setVisible(R.id.pro_price,false)
                    } else if (!product.supplyOrderType.isNullOrEmpty() && product.supplyOrderType=="1"){
                        holder.setVisible(R.id.pro_price,false)
                    } else holder.setVisible(R.id.pro_price,true)
                }
        )
        recycler.changeLoadMoreViewBg(R.color.transparent)
        recycler.changeLoadCompletedViewBg(R.color.transparent)
    }

    private fun removeItemDecoration() {
        // Only index 0 is removed, and only when exactly one decoration is attached.
        if (recycler.recyclerView.itemDecorationCount == 1) recycler.recyclerView.removeItemDecorationAt(0)
    }


   fun updateHaveStoreView() {
        // The stock chip is styled from the helper's stock selection: gray when nothing is
        // selected, blue when any option is selected.
        if (mFilterHelper.glStock.getSelectedAny().isEmpty()) {
            having_stock.setBackgroundResource(R.drawable.shape_corner14_solid_gray)
            having_stock.setTextColor(resources.getColor(R.color.tv_4a4a4a))
        } else {
            having_stock.setBackgroundResource(R.drawable.shape_corner14_stroke_1eb9ff_solid_blue)
            having_stock.setTextColor(resources.getColor(R.color.colorAccent))
        }
    }

  fun search() {
        // Leading and trailing spaces are trimmed; a blank query does nothing, so the history view
        // stays.
        val filter = toolbar_search1.editText.text.toString().trim()
        if (filter.isNotEmpty()) {
            isAddTextChangedListener = false
            Log.d("addTextChangedListener", "==========isAddTextChangedListener0:$isAddTextChangedListener")
            shadeCursor()
            showCartType(true)
            mFilter = filter
            mIsFilterChange = true
            search_tv.text = "取消"
            // A query holding ",,,," is stored as separate history entries, one per piece; a query
            // without it gives one entry.
            filter.split(",,,,").forEach {
                // Two callbacks go to addHistory: the first rebuilds every chip from a returned
                // list, the second puts a single new chip at the front, removing the chip at index
                // 49 when the row already holds 50.
                mSHistoryPresenter.addHistory(it, {
                    search_flex.removeAllViews()
                    reverseAddHistory(it)
                })
                {
                    if (search_flex.childCount == mHistorySize) search_flex.removeViewAt(mHistorySize - 1)
                    addSearchHistoryItem(it, true)
                }
            }
            // Always reloads from the first page, with mIsFilterChange set so drawer selections
            // are ignored.
            loadProList(true)
        }
    }

    private fun shadeCursor() {
        toolbar_search1.editText.isCursorVisible = false
    }

    private fun showSearchView() {
        water_mark_cl.visibility = View.GONE
        //加入购物车的控件隐藏
        showCartType(false)

        search_tv.text = "搜索"
        group_content.visibility = View.GONE
        group_flex.visibility = View.VISIBLE
        connect_recycler.visibility = View.GONE
    }

    private fun disableSearch() {
        // Clearing the text also fires the watcher's empty branch, which shows the history view
        // again.
        mFilter = ""
        toolbar_search1.editText.setText("")
        showSearchView()
    }

    // pageIndex is zero-based here and the request takes pages starting at 1; for example
    // pageIndex 0 asks for page 1.
    override fun loadProList(isShowDialog: Boolean, pageIndex: Int) {
        // The drawer label is updated from the current selections before the request, so it
        // matches what is sent.
        setFilterState()
        productPresenter
                .proSearch("https://search-api.example/api/elastic/search/", pageIndex + 1, 0, mFilter,
                        if (mIsFilterChange) "" else mFilterHelper.glType.getSelectedAny(),
                        if (mIsFilterChange) "" else mFilterHelper.glCategory.getSelectedAny(),
                        if (mIsFilterChange) "" else mFilterHelper.glBrand.getSelectedAny(),
                        orderCondition = mProductHelper.orderCondition, orderConditionType = mProductHelper.orderConditionType,
                        havingStock = if (mIsFilterChange) "0" else if (mFilterHelper.glStock.getSelectedAny().isEmpty()) "0" else "1",
                        isShowDialog = isShowDialog, recycler = recycler,
                        success = {
                            pageDataBean: PageBean<ProductBean>, categoryList: List<CategoryBean>,
                             brandList: List<BrandBean> ->
                            isAddTextChangedListener = true
                            Log.d("addTextChangedListener", "==========isAddTextChangedListener3:$isAddTextChangedListener")
                            group_content.visibility = View.VISIBLE
                            group_flex.visibility = View.GONE
                            connect_recycler.visibility = View.GONE
                            Handler().postDelayed({

                                // Results are shown a second time 300 ms later, so a watcher or
                                // touch callback that shows suggestions or history in the meantime
                                // is overridden.
                                group_content.visibility = View.VISIBLE
                                group_flex.visibility = View.GONE
                                connect_recycler.visibility = View.GONE
                            }, 300)

                            parseAllProList(pageDataBean)
                            if (pageDataBean.datas.size>0){
                                // The watermark is shown only when this page has products.
                                water_mark_cl.visibility = View.VISIBLE
                            }else{
                                water_mark_cl.visibility = View.GONE
                            }
                            mProductHelper.handleProList()
                            if (mIsFilterChange) {

                                // A new query replaces the drawer's brand and category options
                                // with those from the response and clears type and stock
                                // selections, so old filters do not carry over to the next load.
                                mFilterHelper.setData(brandList, categoryList)
                                mFilterHelper.glType.clearSelectedChildList()
                                mFilterHelper.glStock.clearSelectedChildList()
                                updateHaveStoreView()
                                mIsFilterChange = false
                            }

                        }) { isAddTextChangedListener = true }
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

    // Returns true when any of brand, stock, category or type has a selection; all four empty
    // means unfiltered.
    private fun isFilter(): Boolean {
        return !(TextUtils.isEmpty(mFilterHelper.glBrand.getSelectedAny()) &&
                TextUtils.isEmpty(mFilterHelper.glStock.getSelectedAny()) &&
                TextUtils.isEmpty(mFilterHelper.glCategory.getSelectedAny()) &&
                TextUtils.isEmpty(mFilterHelper.glType.getSelectedAny()))
    }

    fun reverseAddHistory(it: ArrayList<SHistoryTable>) {
        var i = 0
        // Walks the list from its last element backwards and stops after mHistorySize chips; for
        // example 60 entries show elements 59 down to 10.
        for (j in it.lastIndex downTo 0) {
            val sHistoryTable = it[j]
            addSearchHistoryItem(sHistoryTable)
            if (++i == mHistorySize) break
        }
    }

    private fun addSearchHistoryItem(history: SHistoryTable, isFirst: Boolean = false) {
        val inflate = LayoutInflater.from(this).inflate(R.layout.layout_search_content_item, null)
        val tv = inflate.findViewById<TextView>(R.id.item_name)
        val group = inflate.findViewById<Group>(R.id.group_delete)
        tv.text = history.content
        inflate.setOnClickListener {
            // Tap while the delete mark is showing removes that entry and rebuilds all chips from
            // the returned list; a normal tap searches the chip's text.
            if (group.visibility == View.VISIBLE) {
                mSHistoryPresenter.delete(history) {
                    search_flex.removeAllViews()
                    reverseAddHistory(it)
                }
            } else {
                isAddTextChangedListener = false
                toolbar_search1.editText.setText(history.content)
                search()
            }
        }
        // Long press toggles the delete mark on this chip only and consumes the event, so no click
        // follows.
        inflate.setOnLongClickListener {
            group.visibility = if (group.visibility == View.GONE) View.VISIBLE else View.GONE
            true
        }
        if (isFirst) search_flex.addView(inflate, 0) else search_flex.addView(inflate)
        (inflate.layoutParams as FlexboxLayout.LayoutParams).run {
            rightMargin = dip2px(8F)
            bottomMargin = dip2px(8F)
        }
    }

  fun checkScanPermission() {
        checkPermission(this, arrayOf(Manifest.permission.CAMERA), object : PermissionCallback() {
            override fun onGranted() {
                super.onGranted()
                // Launches the scanner only once camera permission is granted; its result comes
                // back through onActivityResult.
                ScanActivity.newInstance(this@SearchActivity, false)
            }

            override fun onDenied(result: Int) {
                super.onDenied(result)
                showToast("请先到设置中授予应用相机权限")
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful scan with data is used; the code is placed in the box with the gate
        // closed and searched.
        if (requestCode == PFA_REQUEST_SCAN && resultCode == Activity.RESULT_OK && data != null) {
            try {
                val stringExtra = data.getStringExtra("code")
                isAddTextChangedListener = false
                toolbar_search1.editText.setText(stringExtra)
                search()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun clickBack() {
        // Back closes the open filter drawer first and leaves the screen only when the drawer is
        // closed.
        if (layout_drawer.isDrawerOpen(Gravity.END)) layout_drawer.closeDrawer(Gravity.END) else super.clickBack()
    }
}
