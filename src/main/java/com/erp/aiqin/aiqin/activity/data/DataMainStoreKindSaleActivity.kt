/*
 * Shows sales figures for distribution organisations in three parts: a paged list whose rows have
 * five horizontally scrolling metric columns, a sortable header row, and a totals footer, plus a
 * pie chart drawn by JavaScript in a WebView. onCreate runs initListeners first, which fills the
 * date-range names and the date labels. It then runs initData, which picks the starting
 * organisation id, builds the header, footer and row adapters and the chart page, and sends the
 * first list and chart requests. List requests read their range from the start and end labels and
 * go through DataPresenter.getSoSaleList. Each successful response replaces or extends
 * BizdeptList, and changeSaleTypeForUpdate then rebuilds the column values, header title and
 * footer totals. The header, footer and recorded rows share one horizontal offset, offestX, and
 * filter choices returned by DataFilterActivity restart paging at page 1.
 */
package com.erp.aiqin.aiqin.activity.data

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.BizdeptBean
import com.velvevo.business.erp.DataPresenter
import com.velvevo.business.erp.DataView
import com.velvevo.business.erp.SoBean
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.getDayBeforeYesterday
import com.velvevo.pub.util.getFirstDayInMonth
import com.velvevo.pub.util.getLastDayInMonth
import com.velvevo.pub.util.getSharedPreBoolean
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.getYesterday
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.parseDateToString
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.getDataLastMonth
import com.erp.aiqin.aiqin.util.getDataLastSixMonths
import com.erp.aiqin.aiqin.util.getDataLastThreeMonths
import com.erp.aiqin.aiqin.util.getDataLastWeek
import com.erp.aiqin.aiqin.util.getPieChartData
import com.erp.aiqin.aiqin.view.MyHorizontalScrollView
import com.erp.aiqin.aiqin.view.OnPreInterceptTouchEventDelegate
import kotlinx.android.synthetic.main.activity_data_main_store_kind_sale.*

import java.math.BigDecimal
import java.text.DecimalFormat

//分销机构类别销售页面
class DataMainStoreKindSaleActivity : BaseActivity(), DataView {
    /**
     * Sends the list and chart requests; it is attached to this view in onCreate before initData
     * issues the first requests.
     */
    private val mDataPresenter = DataPresenter()

    private val mDataList = ArrayList<SoBean>()

    private var mAdapter: CommonAdapter<SoBean>? = null

    private var isShowTaxAmount = false

    private var isShowSort = false

    private var isClickOther = false

    private var mDataFilterIndex = 0

    /**
     * Names of the date-range choices, filled from the dataDate string array in initPopupWindow.
     * changeDate indexes this list by position, so it must be filled before changeDate first runs.
     */
    internal val mDateList = ArrayList<String>()

    private val mFilterList = ArrayList<String>()

    /**
     * Selected date-range position. It starts at 3, so the first load uses the range changeDate
     * gives for 3: getDataLastMonth through yesterday.
     */
    internal var  mDateListIndex = 3

    /**
     * Store id from shared preferences. initData and loadFilterData compare it with one fixed id
     * to choose the default filter label and whether soId starts empty.
     */
    private var id_2=""

    /**
     * Filter ids and names set from DataFilterActivity's result and sent back to it in gotoFilter.
     * An empty id means that field is not filtered; soId, parentId, fsoPropertyId, districtId,
     * categoryId and salePerformanceId are sent with every list and chart request.
     */
    private var soId = ""
    private var soName = ""
    private var parentId: String = ""
    private var parentName: String = ""
    private var fsoPropertyId: String = ""
    private var fsoPropertyName: String = ""
    private var districtId: String = ""
    private var districtName: String = ""
    private var categoryId: String = ""
    private var categoryName: String = ""
    private var salePerformanceId: String = ""
    private var salePerformanceName: String = ""
    /**
     * When this is "1", loadCurveData uses last week and the date path; any other value uses six
     * months and the month path.
     */
    private var curveType: String = "1"
    private var productCategoryType: String = "1"
    private var soGroupId: String = ""
    private var soGroupName: String = ""
    private var dateType: String = "1"
    private var valueType: String = "1"
    /**
     * Sort direction ("asc" or "desc") and sort field name for getSoSaleList; both empty means
     * unsorted, which loadDataAndReset restores by default.
     */
    private var sort = ""
    private var no = ""
    /**
     * Last page number reported by the server, or 0 before any response. loadData requests
     * pageIndex + 1, so setting this to 0 asks for page 1, which replaces the rows instead of
     * appending.
     */
    var pageIndex=0
    private var popuList: LinkedHashMap<String, String>? = null
    /**
     * Active filter names joined by slashes, built in loadFilterData and shown only when more than
     * one filter is set.
     */
    private var filterContent: String = ""


    private var storeTotalCount = ""
    /**
     * Chooses the metric family for the columns, the sort fields and the chart: "1" sales amount,
     * "2" quantity, and any other value profit amount.
     */
    private var saleType = "1"
    var format = DecimalFormat("######,##0.00")
    /**
     * Row adapter over BizdeptList; initContentAdapter creates it, so that must run before the
     * first list response arrives.
     */
    private lateinit var mContentAdapter: CommonAdapter<BizdeptBean>

    /**
     * Rows on screen: page 1 clears and refills it, and later pages are appended.
     */
    private val BizdeptList = ArrayList<BizdeptBean>()

    private val rightMoveDatas = ArrayList<String>()
    private lateinit var popupWindow:VelveVoPopupWindow
    internal lateinit var mRightScrollAdapter: CommonAdapter<String>
    /**
     * Row holders whose scroll views follow offestX. Every holder in it is moved when the header
     * or footer scrolls, when the list scrolls vertically, and 50 ms after each data update.
     */
    internal val mViewHolderList = ArrayList<ViewHolder>()
    /**
     * Shared horizontal offset of the metric columns. The header and footer listeners write it,
     * and it is reapplied to rows after vertical scrolling and data updates.
     */
    var offestX=0

    /**
     * Header cell holders; updateIvState and loadDataAndReset reset the sort icon in each of them.
     */
    internal val mTopHolderList = ArrayList<ViewHolder>()
    private lateinit var mTopAdapter: CommonAdapter<String>
    /**
     * Header labels; changeSaleTypeForUpdate renames the first one to match saleType.
     */
    private val topTabs = ArrayList<String>()
    private lateinit var mBottomAdapter: CommonAdapter<String>
    /**
     * Footer holders; convert adds each one only once, guarded by a contains check.
     */
    private val mBottomHolderList = ArrayList<ViewHolder>()
    private val bottomTabs = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_data_main_store_kind_sale)
        toolbarStyle(18, "分销机构类别销售", null, null, null, true)
        // Attached before initData, because initData already sends requests whose callbacks update
        // this view.
        mDataPresenter.attachView(this)
        // Must precede initData: it fills mDateList and sets the date labels that loadData reads.
        initListeners()
        initData()
    }

    private fun initData() {
        storeTotalCount = getSharedPreString("store_numbers", "")
        isShowTaxAmount = getSharedPreBoolean("IS_SHOW_DATA_SALE_AMOUNT", false)
        //筛选专营店用
        id_2= getSharedPreString("sp_store_id", "")
        // If the stored id matches this fixed id, the filter button is shown and soId starts
        // empty, so requests cover all organisations. Otherwise both filter entry points are
        // hidden and requests use the stored id.
        if(id_2== "1001576085070235518"){
            toolbar_right_filter.visibility=View.VISIBLE
            filter_content.text = getSharedPreString("store_code", "")+" "+getSharedPreString("store_first_name", "")
            soId= ""
        }else{
            toolbar_right_filter.visibility=View.GONE
            store_change.visibility=View.GONE
            filter_content.text = getSharedPreString("store_code", "")+" "+getSharedPreString("sp_store_name", "")
            soId= id_2
        }

        // All three adapters are built before the first load, so the response callback has a
        // header, footer and row list to update.
        initTopAdapter()

        initBottomAdapter()

        initContentAdapter()

        // Loads the local chart page whose createChart function loadCurveData calls later.
        initChart(echart_show)

        // First list load, with a dialog and a cleared sort; the chart then loads without a
        // dialog.
        loadDataAndReset()

        loadCurveData(false)

    }

    private fun initListeners() {
        // Must run before changeDate below, because it fills mDateList, which changeDate indexes.
        initPopupWindow()

        val radioButton: RadioButton = findViewById(R.id.rb_line1)
        // Pre-checks the daily button to match the default curveType "1".
        radioButton.isChecked = true

        //下拉刷新数据
        refresh.setOnPreInterceptTouchEventDelegate(object : OnPreInterceptTouchEventDelegate {
            override fun shouldDisallowInterceptTouchEvent(ev: MotionEvent): Boolean {
                //AppBarLayout未完全展开时，禁止SwipeRefreshLayout拦截滑动
                return home_appbar.top < 0
            }
        })
        //设置刷新事件
        refresh.setOnRefreshListener{
            // Restarts from page 1 and reloads the chart without dialogs, since the refresh
            // spinner already shows progress. loadData's callback hides the spinner.
            pageIndex=0
            loadDataAndReset(false)
            loadCurveData(false)
        }
        rb_line1.setOnClickListener {//按日数据
            // Affects only the chart; the list does not depend on curveType.
            curveType = "1"
            loadCurveData()
        }
        rb_line2.setOnClickListener {//按月数据
            curveType = "2"
            loadCurveData()
        }

        rb_date_choose.setOnClickListener {
            // The popup offers the mDateList choices; its dismiss handler unchecks this button.
            popupWindow.showAtLocation(rb_date_choose, Gravity.BOTTOM)
        }

        // Both this button and the toolbar filter open the filter screen with the current
        // selection.
        store_change.setOnClickListener {
            gotoFilter()
        }
        findViewById<TextView>(R.id.toolbar_right_filter).setOnClickListener {
            gotoFilter()
           }
        //根据日期初始化时间
        changeDate(mDateListIndex)
        tv_date_start.setOnClickListener(StoreKindSaleStartDateClickListener(this))
        tv_date_end.setOnClickListener(StoreKindSaleEndDateClickListener(this))
    }

    private fun initContentAdapter(){
        rightMoveDatas.clear()
            for (i in 0..5) {
                rightMoveDatas.add("价格"+i)
            }
        mContentAdapter = StoreKindSaleContentAdapter(this,
                this,
                R.layout.layout_item_info_content,
                null,
                BizdeptList)

        recycler_content.recyclerView.layoutManager= LinearLayoutManager(this)
        // Reaching the list end calls loadData without a dialog; it requests pageIndex + 1 and the
        // response is appended.
        recycler_content.setAdapter(mContentAdapter, LoadMoreWrapper.OnLoadMoreListener { loadData(false) })

        // Rows rebound during vertical scrolling can hold a different horizontal offset, so
        // offestX is reapplied to keep them in line with the header.
        recycler_content.recyclerView.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                for (viewHolder in mViewHolderList) {
                    viewHolder.getView<MyHorizontalScrollView>(R.id.hor_item_scrollview).scrollTo(offestX,0)
                }
            }
        })

    }





    /**
     * Handles a header sort tap for column dataType 1 to 5. It resets every header icon, marks the
     * tapped one, maps the column to a sort field for the current saleType and reloads page 1 with
     * that sort kept. Example: saleType "2", dataType 3, isCheckShow true gives no =
     * "ringRatioSaleQtyAdd" and sort = "desc". A dataType outside 1 to 5 gives an empty field
     * name.
     */
    internal fun updateIvState(imageState: VelveVoImageState?, dataType: Int, isCheckShow: Boolean) {
        for(holder in mTopHolderList){
            holder.getView<VelveVoImageState>(R.id.scroll_iv).setNoCheckedDrawable(R.mipmap.data_up_down_default)
            holder.getView<VelveVoImageState>(R.id.scroll_iv).setCheck(false)
        }
        // Dereferenced with !!, so callers must pass the tapped header's icon view.
        imageState!!.setNoCheckedDrawable(R.mipmap.data_up)
        imageState.setCheck(isCheckShow)
        sort = if(isCheckShow) "desc" else "asc"
        var modeName = ""

        when (saleType) {
            "1" -> {
                modeName = when(dataType) {
                    1 -> "saleTaxAmount"
                    2 -> "ringRatioSaleTaxAmountSub"
                    3 -> "ringRatioSaleTaxAmountAdd"
                    4 -> "sameRatioSaleTaxAmountSub"
                    5 -> "sameRatioSaleTaxAmountAdd"
                    else -> ""
                }
            }
            "2" -> {
                modeName = when(dataType) {
                    1 -> "saleQty"
                    2 -> "ringRatioSaleQtySub"
                    3 -> "ringRatioSaleQtyAdd"
                    4 -> "sameRatioSaleQtySub"
                    5 -> "sameRatioSaleQtyAdd"
                    else -> ""
                }
            }
            else -> {
                modeName = when(dataType) {
                    1 -> "profitTaxAmount"
                    2 -> "ringRatioProfitTaxAmountSub"
                    3 -> "ringRatioProfitTaxAmountAdd"
                    4 -> "sameRatioProfitTaxAmountSub"
                    5 -> "sameRatioProfitTaxAmountAdd"
                    else -> ""
                }
            }
        }

        no = modeName

        // isResetNoSort is false, so the sort just chosen survives the reset to page 1.
        loadDataAndReset(true, false)
    }

    private fun initTopAdapter(){

        topTabs.clear()
        // Five headers, one per metric column. Their order matches the dataType 1 to 5 mapping in
        // updateIvState and the field order in changeSaleTypeForUpdate.
        topTabs.add("本期销售额")
        topTabs.add("环比差值")
        topTabs.add("环比增长")
        topTabs.add("同比差值")
        topTabs.add("同比增长")


        mTopAdapter = DataMainStoreKindSaleActivityTopAdapter(this, this, R.layout.layout_item_info_title_scroll, null, topTabs)

        recycler_title.recyclerView.let {
            val manager = LinearLayoutManager(this)
            manager.orientation = LinearLayoutManager.HORIZONTAL
            it.layoutManager = manager
        }
        recycler_title.recyclerView.setHasFixedSize(true)
        //禁用返回顶部功能
        recycler_title.isShowReturnTop =false
        recycler_title.setAdapter(mTopAdapter)

        // Header scrolling moves every recorded row and the footer. The offset is stored in
        // offestX so rows bound later can be placed at the same position.
        horScrollview.setOnCustomScrollChangeListener(object: MyHorizontalScrollView.OnCustomScrollChangeListener {
            override fun onCustomScrollChange(listener: MyHorizontalScrollView?, scrollX: Int, scrollY: Int, oldX: Int, oldY: Int) {
                offestX = scrollX
                for (viewHolder in mViewHolderList) {
                    viewHolder.getView<MyHorizontalScrollView>(R.id.hor_item_scrollview).scrollTo(scrollX,0)
                }
                horScrollviewBottom.scrollTo(scrollX, 0)
            }

        })
    }


    private fun initBottomAdapter(){
        bottomTabs.clear()
        // Seven blank footer cells until the first response replaces them.
        bottomTabs.add("")
        bottomTabs.add("")
        bottomTabs.add("")
        bottomTabs.add("")
        bottomTabs.add("")
        bottomTabs.add("")
        bottomTabs.add("")
        mBottomAdapter = object : CommonAdapter<String>(this,
            R.layout.layout_item_pre_all_order_analyse_info_scroll,
            null,
            bottomTabs) {
            override fun convert(holder: ViewHolder?, t: String?, position: Int) {
                // Cells 0, 1 and 5 show tv_right_scroll and the others show tv_right_scroll1. Both
                // views get the same text; only their visibility differs.
                if (position == 0 || position == 1 || position == 5) {
                    holder!!.setVisible(R.id.tv_right_scroll, true)
                    holder.setVisible(R.id.tv_right_scroll1, false)

                } else {
                    holder!!.setVisible(R.id.tv_right_scroll, false)
                    holder.setVisible(R.id.tv_right_scroll1, true)
                }
                holder.setText(R.id.tv_right_scroll, t)
                holder.setText(R.id.tv_right_scroll1, t)
                if (!mBottomHolderList.contains(holder!!)) {
                    mBottomHolderList.add(holder!!)
                }

            }
        }

        recycler_bottom.recyclerView.let {
            val manager = LinearLayoutManager(this)
            manager.orientation = LinearLayoutManager.HORIZONTAL
            it.layoutManager = manager
        }
        recycler_bottom.recyclerView.setHasFixedSize(true)
        //禁用返回顶部功能
        recycler_bottom.isShowReturnTop =false
        recycler_bottom.setAdapter(mBottomAdapter)

        // Mirrors the header listener: footer scrolling moves the rows and the header.
        horScrollviewBottom.setOnCustomScrollChangeListener(object: MyHorizontalScrollView.OnCustomScrollChangeListener {
            override fun onCustomScrollChange(listener: MyHorizontalScrollView?, scrollX: Int, scrollY: Int, oldX: Int, oldY: Int) {
                offestX = scrollX
                for (viewHolder in mViewHolderList) {
                    viewHolder.getView<MyHorizontalScrollView>(R.id.hor_item_scrollview).scrollTo(scrollX,0)
                }
                horScrollview.scrollTo(scrollX, 0)

            }
        })
    }

    private fun initChart(webView: WebView?) {
        // Uses !!, so a null view throws here.
        val settings = webView!!.settings
        settings.javaScriptEnabled = true // 启用JavaScript
        settings.javaScriptCanOpenWindowsAutomatically = true //允许js直接打开窗口，如window.open()
        settings.allowFileAccess = true //设置可以访问本地文件
        //默认地址
        webView.loadUrl("file:///android_asset/piechart.html")
    }

    /**
     * Sends every current filter id and name to the filter screen; its result returns through
     * onActivityResult.
     */
    private fun gotoFilter() {
        val bundle = Bundle()
        bundle.putString("soId", soId)
        bundle.putString("soName", soName)
        bundle.putString("salePerformanceId", salePerformanceId)
        bundle.putString("salePerformanceName", salePerformanceName)
        bundle.putString("districtId", districtId)
        bundle.putString("districtName", districtName)
        bundle.putString("fsoPropertyId", fsoPropertyId)
        bundle.putString("fsoPropertyName", fsoPropertyName)
        bundle.putString("parentId", parentId)
        bundle.putString("parentName", parentName)
        bundle.putString("categoryId", categoryId)
        bundle.putString("categoryName", categoryName)
        bundle.putString("soGroupId", soGroupId)
        bundle.putString("soGroupName", soGroupName)
        jumpNewPageForResult(this, DataFilterActivity::class.java, bundle)
    }

    private fun initPopupWindow() {
        val date = resources.getStringArray(R.array.dataDate)
        // Appends without clearing first; it is called only from initListeners in onCreate.
        for (s in date) {
            mDateList.add(s)
        }

        // Unchecks the date button when the popup closes, so the button does not stay selected.
        popupWindow =DataMainStoreKindSaleActivityPopupWindow (this,this,R.layout.popup_window_recyclerview,
                PopupWindow.OnDismissListener {
            var radioButton: RadioButton = findViewById(R.id.rb_date_choose)
            radioButton.isChecked = false
        })
    }

    /**
     * Sets the start and end labels for range positions 0 to 7, then shows that range's name and
     * stores the position. Labels use yyyy.MM.dd, and loadData turns them into yyyy-MM-dd. A
     * position past 7 that is still inside mDateList changes only the name; a position past
     * mDateList throws.
     */
    @SuppressLint("SetTextI18n")
    internal fun changeDate(position: Int) {
        // Example: position 2 sets the start to getDataLastWeek and the end to yesterday, while 6
        // spans the first to the last day of the previous month.
        when(position) {
            0 -> {
                tv_date_start.text = getYesterday("yyyy.MM.dd")
                tv_date_end.text = getYesterday("yyyy.MM.dd")
            }
            1 -> {
                tv_date_start.text = getDayBeforeYesterday("yyyy.MM.dd")
                tv_date_end.text = getDayBeforeYesterday("yyyy.MM.dd")
            }
            2 -> {
                tv_date_start.text = getDataLastWeek("yyyy.MM.dd")
                tv_date_end.text = getYesterday("yyyy.MM.dd")
            }
            3 -> {
                tv_date_start.text = getDataLastMonth("yyyy.MM.dd")
                tv_date_end.text = getYesterday("yyyy.MM.dd")
            }
            4 -> {
                tv_date_start.text = getDataLastThreeMonths("yyyy.MM.dd")
                tv_date_end.text = getYesterday("yyyy.MM.dd")
            }
            5 -> {//本月
                tv_date_start.text = getFirstDayInMonth(0,"yyyy.MM.dd")
                tv_date_end.text = parseDateToString(null,"yyyy.MM.dd")
            }
            6 -> {//上月
                tv_date_start.text = getFirstDayInMonth(-1,"yyyy.MM.dd")
                tv_date_end.text = getLastDayInMonth(-1,"yyyy.MM.dd")
            }
            7 -> {//上上月
                tv_date_start.text = getFirstDayInMonth(-2,"yyyy.MM.dd")
                tv_date_end.text = getLastDayInMonth(-2,"yyyy.MM.dd")
            }

        }
        //显示所选日期区间名称
        var radioButton: TextView = findViewById(R.id.rb_date_choose)
        radioButton.text =mDateList[position]
        mDateListIndex= position
    }

    /**
     * Requests the chart series for a fixed window that ignores the date labels: last week to
     * yesterday, or the last six months to yesterday, in yyyy-MM-dd. A non-empty result is drawn
     * as a pie by createChart in the WebView; an empty one hides the chart and shows imageView.
     */
    fun loadCurveData(isShowDialog: Boolean = true) {
        val min: String
        val max: String
        val path: String
        var unit = "元"

        if (curveType == "1") {
            unit = "元"
            min = getDataLastWeek("yyyy-MM-dd")
            max = getYesterday("yyyy-MM-dd")
            path = "/analysis/dc/so/sale/date/"
        } else {
            unit = "万元"
            min = getDataLastSixMonths("yyyy-MM-dd")
            max = getYesterday("yyyy-MM-dd")
            path = "/analysis/dc/so/sale/month/"
        }

        mDataPresenter.getSaleDateAndMonth(isShowDialog, path, min, max, soId, parentId, fsoPropertyId, districtId, categoryId, salePerformanceId) {
            if(it.size>0) {
                echart_show.visibility = View.VISIBLE
                imageView.visibility = View.GONE
                LogUtil_d("getSaleDateAndMonth", "=============lineData:" + getPieChartData(it, saleType))
                unit = if (saleType == "2") "" else "($unit)"

                // getPieChartData's output is placed directly into the JavaScript call, so it must
                // be valid argument text for createChart.
                echart_show.loadUrl("javascript:createChart('pie','75%'," + getPieChartData(it, saleType) + ");")

            }else {
                echart_show.visibility = View.GONE
                imageView.visibility = View.VISIBLE
            }
        }
    }
    /**
     * Restarts paging at page 1. With isResetNoSort true it also clears sort and no and resets
     * every header icon, as on the first load and on pull-to-refresh; updateIvState passes false
     * to keep its new sort.
     */
    fun loadDataAndReset(isShowDialog: Boolean = true, isResetNoSort: Boolean = true) {
        //还原排序按钮状态
        pageIndex = 0

        if (isResetNoSort) {
            sort = ""
            no = ""

            for (viewHolder in mTopHolderList) {
                viewHolder.getView<VelveVoImageState>(R.id.scroll_iv).setNoCheckedDrawable(R.mipmap.data_up_down_default)
                viewHolder.getView<VelveVoImageState>(R.id.scroll_iv).setCheck(false)
            }
        }

        loadData(isShowDialog)
    }

    /**
     * Requests page pageIndex + 1 for the label dates: 0 after a reset asks for page 1, and 1
     * after the first page asks for 2. On success it hides the refresh spinner, takes the server's
     * page number, replaces or appends rows, and rebuilds derived values.
     */
    fun loadData(isShowDialog: Boolean) {
            val timeStartStr = tv_date_start.text.toString() //起始时间
            val timeEndStr = tv_date_end.text.toString() //结束时间
              mDataPresenter.getSoSaleList(isShowDialog,timeStartStr.replace(".","-"), timeEndStr.replace(".","-"), soId, parentId, fsoPropertyId, districtId, categoryId, salePerformanceId, no, sort, pageIndex.plus(1), successCallback = {
               //下拉刷新控件：刷新完成后要隐藏掉下拉刷新进度条
                    if (refresh.isRefreshing)
                    refresh.isRefreshing = false

                    pageIndex = it.pageIndex
                var newList = ArrayList<com.velvevo.business.erp.BizdeptBean>().apply { addAll(it.datas) }

                if (pageIndex == 1) {
                    // Page 1 replaces all rows, so refreshes, sort changes and filter changes
                    // never mix with older pages.
                    BizdeptList.clear()
                    BizdeptList.addAll(it.datas)
                    recycler_content.notifyDataSetChanged(it.totalPage, pageIndex)
                } else {
                    // Only the new range is inserted. Example: 20 rows held and 20 received means
                    // an insert at position 20 with a count of 20.
                    val preSize = BizdeptList.size
                    val newSize = it.datas.size
                    BizdeptList.addAll(it.datas)
                    recycler_content.notifyItemRangeInserted(it.totalPage, it.pageIndex, preSize, newSize)
                }
                changeSaleTypeForUpdate()

            })
    }
    /**
     * Walks all of BizdeptList, not just the newest page, so column values and totals cover every
     * loaded page. It fills each row's five values in header order, sums two footer totals,
     * renames the first header, and shows the footer only when rows exist.
     */
    private fun changeSaleTypeForUpdate() {
        var saleAmount = BigDecimal("0")
        var saleQtySum = BigDecimal("0")

        for(data: com.velvevo.business.erp.BizdeptBean in BizdeptList) {
            var datas = ArrayList<String>()
            if (saleType == "1") {
                datas.add(data.saleTaxAmount)
                datas.add(data.ringRatioSaleTaxAmountSub)
                datas.add(data.ringRatioSaleTaxAmountAdd)
                datas.add(data.sameRatioSaleTaxAmountSub)
                datas.add(data.sameRatioSaleTaxAmountAdd)

                // Null, empty or "-" count as 0, but any other non-numeric text makes BigDecimal
                // throw. Example: "12.50", "-" and "3" sum to 15.50.
                saleAmount = saleAmount.add(BigDecimal(if (!data.saleTaxAmount.isNullOrEmpty()&&data.saleTaxAmount != "-") data.saleTaxAmount else "0"))
                // The second total sums the ringRatio difference column by the same rule. For
                // saleType "2" or profit, both totals stay 0.
                saleQtySum= saleQtySum.add(BigDecimal(if (!data.ringRatioSaleTaxAmountSub.isNullOrEmpty()&&data.ringRatioSaleTaxAmountSub != "-") data.ringRatioSaleTaxAmountSub else "0"))


            } else if (saleType == "2") {
                datas.add(data.saleQty)
                datas.add(data.ringRatioSaleQtySub)
                datas.add(data.ringRatioSaleQtyAdd)
                datas.add(data.sameRatioSaleQtySub)
                datas.add(data.sameRatioSaleQtyAdd)
            } else {
                datas.add(data.profitTaxAmount)
                datas.add(data.ringRatioProfitTaxAmountSub)
                datas.add(data.ringRatioProfitTaxAmountAdd)
                datas.add(data.sameRatioProfitTaxAmountSub)
                datas.add(data.sameRatioProfitTaxAmountAdd)

            }

            // Replaced on every call, so rows from earlier pages also switch when saleType
            // changes.
            data.rightMoveDatas = datas
        }

        recycler_content.updateData()

        // Delayed 50 ms so rows rebound by updateData are moved to offestX after they are bound.
        val handler = Handler()
        handler.postDelayed({
            for (viewHolder in mViewHolderList) {
                viewHolder.getView<MyHorizontalScrollView>(R.id.hor_item_scrollview).scrollTo(offestX,0)
            }
        },50)

        // The first header label follows saleType, matching the field put first in each row.
        if (saleType == "1") {
            topTabs.set(0,"本期销售额")
        } else if (saleType == "2") {
            topTabs.set(0,"本期销售数量")
        } else {
            topTabs.set(0,"本期毛利额")
        }
        recycler_title.notifyDataSetChanged()

        // The footer becomes five cells: the two totals, printed with BigDecimal.toString rather
        // than format, followed by three blanks.
        bottomTabs.clear()
        bottomTabs.add(saleAmount.toString())
        bottomTabs.add(saleQtySum.toString())
        bottomTabs.add("")
        bottomTabs.add("")
        bottomTabs.add("")
        recycler_bottom.notifyDataSetChanged()

        if (BizdeptList.size > 0) {
            data_bottom.visibility = View.VISIBLE
        } else {
            data_bottom.visibility = View.GONE
        }
    }

    /**
     * Any returned Intent is treated as a filter result, whatever requestCode or resultCode is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(null != data){
            loadFilterData(data!!)
        }
    }

    /**
     * Reads all fourteen extras with !!, so a missing extra throws; the filter screen must return
     * each one, with empty strings for unused fields.
     */
    private fun loadFilterData(data:Intent){
        soId = data.getStringExtra("soId")!!
        soName = data.getStringExtra("soName")!!
        parentId = data.getStringExtra("parentId")!!
        parentName = data.getStringExtra("parentName")!!
        fsoPropertyId = data.getStringExtra("fsoPropertyId")!!
        fsoPropertyName = data.getStringExtra("fsoPropertyName")!!
        districtId = data.getStringExtra("districtId")!!
        districtName = data.getStringExtra("districtName")!!
        categoryId = data.getStringExtra("categoryId")!!
        categoryName = data.getStringExtra("categoryName")!!
        salePerformanceId = data.getStringExtra("salePerformanceId")!!
        salePerformanceName = data.getStringExtra("salePerformanceName")!!
        soGroupId = data.getStringExtra("soGroupId")!!
        soGroupName = data.getStringExtra("soGroupName")!!

        // filter_text ends up holding the label of the last non-empty filter in check order, while
        // filterContent collects every filter name followed by a slash.
        var filter_text = ""
        var filterNbr =0

        filterContent=""
        if(soId.isNotEmpty()){
            filter_text ="分销机构："+soName
            filterContent=soName+"/"
            ++filterNbr
        }
        if(parentId.isNotEmpty()){
            filter_text ="所属管理区域："+parentName
            filterContent=filterContent+parentName+"/"
            ++filterNbr
        }
        if(fsoPropertyId.isNotEmpty()){
            filter_text ="属性："+fsoPropertyName
            filterContent=filterContent+fsoPropertyName+"/"
            ++filterNbr
        }
        if(districtId.isNotEmpty()){
            filter_text ="城市级别："+districtName
            filterContent=filterContent+districtName+"/"
            ++filterNbr
        }
        if(categoryId.isNotEmpty()){
            filter_text ="分销机构类别："+categoryName
            filterContent=filterContent+categoryName+"/"
            ++filterNbr
        }
        if(salePerformanceId.isNotEmpty()){
            filter_text ="业绩级别："+salePerformanceName
            filterContent=filterContent+salePerformanceName+"/"
            ++filterNbr
        }
        if(soGroupId.isNotEmpty()){
            filter_text ="自定义分组："+soGroupName
            filterContent=filterContent+ soGroupName +"/"
            ++filterNbr
        }
        //根据所选筛选条件数量显示筛选内容
        if(filterNbr==0){
            // No filter set: shows the default store code and name, using the same fixed-id rule
            // as initData.
            if(id_2=="1001576085070235518"){
                    filter_content.text = getSharedPreString("store_code", "") + " " + getSharedPreString("store_first_name", "")
            }else{
                filter_content.text =getSharedPreString("store_code", "")+" "+getSharedPreString("sp_store_name", "")
            }
        }else if(filterNbr==1)
               // Exactly one filter: shows its prefixed label, for example the category label plus
               // categoryName when only categoryId is set.
               filter_content.text =filter_text
        else if(filterNbr>1) {
            // Several filters: shows the names joined by slashes with the final slash dropped, so
            // "A/B/" becomes "A/B".
            val lastIndexOf = filterContent.lastIndexOf("/")
                filterContent= filterContent.substring(0, lastIndexOf)
                filter_content.text =filterContent
        }
        // Sort and header icons are not reset here, so a chosen sort stays active for the filtered
        // list, and page 1 replaces the rows.
        pageIndex =0
        loadData(true)
        loadCurveData(false)
    }


}
