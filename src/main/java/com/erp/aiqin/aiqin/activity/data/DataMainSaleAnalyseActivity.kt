/*
 * Shows a sales analysis screen with two parts: a line chart in a WebView that loads a local HTML
 * asset, and a paged table of BizdeptBean rows whose five value columns scroll sideways together
 * with a header row. The filter screen, the date popup and pickers, the saleType radio buttons and
 * taps on the sort headers all write shared fields (the filter ids, the date texts, sort, no,
 * saleType, pageIndex). loadData and loadCurveData read those fields and pass them to
 * DataPresenter. onCreate must attach the presenter, then run initListeners, which fills mDateList
 * before changeDate reads it, and then initData, which builds the adapters and sends the first
 * requests. When a page of results arrives, every row's rightMoveDatas is rebuilt for the current
 * saleType, and the titles and first header label change to match.
 */
package com.erp.aiqin.aiqin.activity.data

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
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
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.BizdeptBean
import com.velvevo.business.erp.DataPresenter
import com.velvevo.business.erp.DataView
import com.velvevo.business.erp.SoBean
import com.velvevo.pub.util.getDayBeforeYesterday
import com.velvevo.pub.util.getFirstDayInMonth
import com.velvevo.pub.util.getLastDayInMonth
import com.velvevo.pub.util.getSharedPreBoolean
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.getYesterday
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.parseDateToString
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.getDataLastMonth
import com.erp.aiqin.aiqin.util.getDataLastThreeMonths
import com.erp.aiqin.aiqin.util.getDataLastWeek
import com.erp.aiqin.aiqin.view.MyHorizontalScrollView
import com.erp.aiqin.aiqin.view.MySwipeRefreshLayout
import com.erp.aiqin.aiqin.view.OnPreInterceptTouchEventDelegate
import com.google.android.material.appbar.AppBarLayout
import java.text.DecimalFormat

class DataMainSaleAnalyseActivity : BaseActivity(), DataView {

    /**
     * Attached to this activity in onCreate before any request is made; every list and curve
     * request goes through it.
     */
    private val mDataPresenter = DataPresenter()
    private var mAdapter: CommonAdapter<SoBean>? = null
    private val mDataList = ArrayList<SoBean>()
    //日期选择
    val mDateList = ArrayList<String>()
    private val mFilterList = ArrayList<String>()
    private lateinit var popupWindow: VelveVoPopupWindow
    /**
     * The default preset is case 3 of changeDate: the start date comes from getDataLastMonth and
     * the end date is yesterday.
     */
    var mDateListIndex = 3
    /**
     * An empty id means that filter is off. loadFilterData counts the non-empty ids to build the
     * filter summary, and the ids go unchanged into both the list request and the curve request.
     */
    private var soId = ""
    private var soName = ""
    private var parentId = ""
    private var parentName = ""
    private var fsoPropertyId = ""
    private var fsoPropertyName = ""
    private var districtId = ""
    private var districtName = ""
    private var categoryId = ""
    private var categoryName = ""
    private var salePerformanceId = ""
    private var salePerformanceName = ""
    /**
     * Besides the granularity, it chooses the date or month endpoint and the unit label ("元" or
     * "万元") in loadCurveData.
     */
    private var curveType = "1"//1=按天（周） 2=按月
    private var productCategoryType = "1"
    private var soGroupId = ""
    private var soGroupName = ""
    private var dateType = "1"
    private var valueType = "1"
    /**
     * Either "asc", "desc" or "" for no sorting. It is set together with no in updateIvState, and
     * both are cleared by loadDataAndReset unless isResetNoSort is false.
     */
    private var sort = ""
    /**
     * The server field name to sort by, for example "saleQty". It depends on both the tapped
     * column and saleType.
     */
    private var no = ""

    private var filterContent = ""
    /**
     * Read from shared preferences as a string. It is shown as the store count whenever no filter
     * is active; the default "" leaves the count blank.
     */
    private var storeTotalCount = ""

    private lateinit var mContentAdapter: CommonAdapter<BizdeptBean>
    private lateinit var mTopAdapter: CommonAdapter<String>
    lateinit var mRightScrollAdapter: CommonAdapter<String>
    /**
     * The last horizontal offset of the header scroll view. It is reapplied to every row's scroll
     * view on vertical scroll and after each data update, so rows bound later line up with the
     * header.
     */
    var offestX = 0
    private var mDataFilterIndex = 0
    private var isClickOther = false
    //判断是否是配送中心进入的销售统计分析
    var isBussiness = false
    /**
     * Also chooses which five BizdeptBean fields fill the columns, which sort keys updateIvState
     * produces, and the chart and table titles. Option "3" can only be picked when isShowTaxAmount
     * makes rb_data3 visible.
     */
    var saleType = "1"//1=销售额 2=销售量 3=毛利额

    var format: DecimalFormat = DecimalFormat("######,##0.00")

    /**
     * The backing list shared with mContentAdapter. It is changed in place, so the view only shows
     * changes after the notify or updateData calls in loadData and changeSaleTypeForUpdate.
     */
    private val BizdeptList = ArrayList<BizdeptBean>()

    private val rightMoveDatas = ArrayList<String>()
    /**
     * The page index last returned by the server. Requests ask for pageIndex + 1, so setting it to
     * 0 makes the next load fetch page 1 and replace the list instead of appending.
     */
    var pageIndex = 0
    /**
     * Row holders whose hor_item_scrollview is scrolled to offestX. This class only reads the
     * list; both adapters receive the activity as an argument.
     */
    val mViewHolderList = ArrayList<ViewHolder>()
    /**
     * Header holders whose scroll_iv sort icon is reset to the neutral drawable before a new sort
     * is marked, and on a full reset.
     */
    val mTopHolderList = ArrayList<ViewHolder>()
    /**
     * The five header labels, in the same order as dataType 1..5 in updateIvState and the column
     * values built in changeSaleTypeForUpdate. Only index 0 is relabeled when saleType changes.
     */
    private val topTabs=ArrayList<String>()
    private var isShowSort = false
    private var popuList: LinkedHashMap<String, String>? = null
    /**
     * Read from shared preferences with a default of false. It shows or hides the third metric
     * button, rb_data3.
     */
    private var isShowTaxAmount = false


    /**
     * The presenter is attached before initData sends its first requests. initListeners runs
     * before initData because the popup and mDateList must exist before changeDate sets the date
     * texts that loadData reads.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_data_main_sale_analyse)
        val text = getString(R.string.data_comments)
        toolbarStyle(
            18, "总部销售分析", null, null,
            null, true, text, 0, false, false
        )
        mDataPresenter.attachView(this@DataMainSaleAnalyseActivity)

        initListeners()
        initData()
    }

    private fun initData() {
        // Read once at startup. It affects the title here and the endpoints and titles later.
        isBussiness = intent.getBooleanExtra("isBussiness", false)
        if (isBussiness) {
            findViewById<TextView>(R.id.toolbar_title).text = "配送中心销售分析"
        }
        storeTotalCount = getSharedPreString("store_numbers", "")
        isShowTaxAmount = getSharedPreBoolean("IS_SHOW_DATA_SALE_AMOUNT", false)
        Log.d("login", "====isShowTaxAmount:$isShowTaxAmount")
        if (isShowTaxAmount) {
            findViewById<RadioButton>(R.id.rb_data3).visibility = View.VISIBLE
        } else {
            findViewById<RadioButton>(R.id.rb_data3).visibility = View.GONE
        }
        // This is also the text restored by loadFilterData when no filter is active.
        findViewById<TextView>(R.id.filter_content).text =
            "已关联分销机构：" + storeTotalCount + "个"
        // The adapters are created before the first request, so the result callback finds the list
        // and the headers ready.
        initTopAdapter()
        initContentAdapter()
        val echartShow = findViewById<WebView>(R.id.echart_line_show)
        initChart(echartShow)
        //筛选框 请求数据列表
        loadDataAndReset()
        loadCurveData(false)
    }

    private fun initListeners() {
        // Must run before changeDate below, because changeDate indexes mDateList, which this call
        // fills.
        initPopupWindow()
        // These preselected buttons match the defaults curveType "1" and saleType "1". The click
        // listeners are registered after this point, so nothing is loaded yet.
        findViewById<RadioButton>(R.id.rb_line1).isChecked = true
        findViewById<RadioButton>(R.id.rb_data1).isChecked = true
        findViewById<MySwipeRefreshLayout>(R.id.refresh)
            .setOnPreInterceptTouchEventDelegate(object : OnPreInterceptTouchEventDelegate {
                // Returns true while the app bar is scrolled up (its top is above 0).
                // MySwipeRefreshLayout uses this to decide whether to intercept the touch.
                override fun shouldDisallowInterceptTouchEvent(ev: MotionEvent): Boolean {
                    return findViewById<AppBarLayout>(R.id.home_appbar).top < 0
                }
            })
        findViewById<MySwipeRefreshLayout>(R.id.refresh).setOnRefreshListener {
            // Restarts paging. The list is reloaded without a dialog, and the sort state is
            // cleared because loadDataAndReset uses its default for isResetNoSort.
            pageIndex = 0
            loadDataAndReset(false)
            loadCurveData(false)
        }
        findViewById<RadioButton>(R.id.rb_line1).setOnClickListener {
            // A granularity change only reloads the chart, with a dialog; the table keeps its
            // data.
            curveType = "1"
            loadCurveData()
        }
        findViewById<RadioButton>(R.id.rb_line2).setOnClickListener {
            curveType = "2"
            loadCurveData()
        }
        findViewById<RadioButton>(R.id.rb_date_choose).setOnClickListener {
            popupWindow.showAtLocation(findViewById<RadioButton>(R.id.rb_date_choose), Gravity.BOTTOM)
        }
        findViewById<RadioButton>(R.id.rb_data1).setOnClickListener {
            // The sort state must be reset here because the sort keys in no are tied to one
            // saleType; for example "saleTaxAmount" has no meaning for quantity. The curve is
            // reloaded too, although saleType is not one of its arguments.
            saleType = "1"
            loadCurveData(false)
            loadDataAndReset()
        }
        findViewById<RadioButton>(R.id.rb_data2).setOnClickListener {
            saleType = "2"
            loadCurveData(false)
            loadDataAndReset()
        }
        findViewById<RadioButton>(R.id.rb_data3).setOnClickListener {
            saleType = "3"
            loadCurveData(false)
            loadDataAndReset()
        }
        // The store summary label and the toolbar filter action both open the same filter screen.
        findViewById<TextView>(R.id.store_change).setOnClickListener {
            gotoFilter()
        }
        findViewById<TextView>(R.id.toolbar_right_filter).setOnClickListener {
            gotoFilter()
        }
        // Fills tv_date_start and tv_date_end before initData calls loadData, which reads its date
        // range from these texts.
        changeDate(mDateListIndex)
        findViewById<TextView>(R.id.tv_date_start).setOnClickListener(StartDatePickerClickListener(this))
        findViewById<TextView>(R.id.tv_date_end).setOnClickListener(EndDatePickerClickListener(this))

    }
    private fun initContentAdapter() {
        rightMoveDatas.clear()
        for (index in 0..5) {
            rightMoveDatas.add("价格$index")
        }
        // Binds rows from BizdeptList itself, so later in-place changes are seen after a notify
        // call.
        mContentAdapter = object : SaleAnalyseContentAdapter(
            this,
            this, R.layout.layout_item_info_content,
            null, BizdeptList
        ) {}
        findViewById<VelveVoRecyclerView>(R.id.recycler_content).recyclerView.layoutManager =
            LinearLayoutManager(this)
        // The load-more callback calls loadData without a dialog. It requests pageIndex + 1, and
        // the result is appended to the list.
        findViewById<VelveVoRecyclerView>(R.id.recycler_content).setAdapter(mContentAdapter) {
            loadData(false)
        }
        findViewById<VelveVoRecyclerView>(R.id.recycler_content).recyclerView.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                // Rows bound during a vertical scroll start at offset 0. Re-scrolling every known
                // row to offestX keeps them aligned with the header.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    for (i in 0 until mViewHolderList.size) {
                        val myHorizontalScrollView =
                            mViewHolderList[i].getView(R.id.hor_item_scrollview) as MyHorizontalScrollView
                        myHorizontalScrollView.scrollTo(offestX, 0)
                    }
                }
            })
    }

    /**
     * Resets every header icon first, so only one column shows a sort direction, then marks the
     * tapped one. The new no is taken from the dataType × saleType table below. For example,
     * saleType "2", dataType 3 and isCheckShow false give sort "asc" and no "ringRatioSaleQtyAdd".
     * imageState must not be null.
     */
    fun updateIvState(
        imageState: VelveVoImageState?,
        dataType: Int,
        isCheckShow: Boolean
    ) {
        for (i in mTopHolderList.indices) {
            val scroll_iv = mTopHolderList[i].getView<VelveVoImageState>(R.id.scroll_iv)
            scroll_iv.setNoCheckedDrawable(R.mipmap.data_up_down_default)
            scroll_iv.setCheck(false)
        }
        imageState!!.setNoCheckedDrawable(R.mipmap.data_up)
        imageState.setCheck(isCheckShow)//当前是降序  点击操作变为升序  true = 降序 false = 升序
        sort = if (isCheckShow) "desc" else "asc"
        // 排序传值，dataType：1=本期，2=环比差值，3=环比增长，4=同比差值，5=同比增长
        no = if (saleType == "1") {
            when (dataType) {
                1 -> "saleTaxAmount"
                2 -> "ringRatioSaleTaxAmountSub"
                3 -> "ringRatioSaleTaxAmountAdd"
                4 -> "sameRatioSaleTaxAmountSub"
                5 -> "sameRatioSaleTaxAmountAdd"
                else -> ""
            }
        } else if (saleType == "2") {
            when (dataType) {
                1 -> "saleQty"
                2 -> "ringRatioSaleQtySub"
                3 -> "ringRatioSaleQtyAdd"
                4 -> "sameRatioSaleQtySub"
                5 -> "sameRatioSaleQtyAdd"
                else -> ""
            }
        } else {
            when (dataType) {
                1 -> "profitTaxAmount"
                2 -> "ringRatioProfitTaxAmountSub"
                3 -> "ringRatioProfitTaxAmountAdd"
                4 -> "sameRatioProfitTaxAmountSub"
                5 -> "sameRatioProfitTaxAmountAdd"
                else -> ""
            }
        }
        // Passing false keeps the sort and no just set here, while paging still restarts at page
        // 1.
        loadDataAndReset(isResetNoSort = false)
    }

    /**
     * The header text order must stay in line with the dataType numbers in updateIvState and the
     * column order in changeSaleTypeForUpdate.
     */
    private fun initTopAdapter() {
        topTabs.clear()
        topTabs.add("本期销售额")
        topTabs.add("环比差值")
        topTabs.add("环比增长")
        topTabs.add("同比差值")
        topTabs.add("同比增长")
        mTopAdapter = object : DataMainSaleAnalyseActivityTopAdapter(
            this, this,
            R.layout.layout_item_info_title_scroll, null,
            topTabs
        ) {}
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<VelveVoRecyclerView>(R.id.recycler_title).recyclerView.layoutManager =
            linearLayoutManager
        findViewById<VelveVoRecyclerView>(R.id.recycler_title).recyclerView.setHasFixedSize(true)
        findViewById<VelveVoRecyclerView>(R.id.recycler_title).isShowReturnTop = false

        findViewById<VelveVoRecyclerView>(R.id.recycler_title).setAdapter(mTopAdapter)
        // The header's horizontal scroll is the only source of offestX. Each change is saved and
        // copied to every row's item scroll view, so the columns move as one.
        findViewById<MyHorizontalScrollView>(R.id.horScrollview)
            .setOnCustomScrollChangeListener(object :
                MyHorizontalScrollView.OnCustomScrollChangeListener {
                override fun onCustomScrollChange(
                    listener: MyHorizontalScrollView, x: Int, y: Int,
                    oldx: Int, oldy: Int
                ) {
                    offestX = x
                    for (i in 0 until mViewHolderList.size) {
                        val myHorizontalScrollView =
                            mViewHolderList[i].getView(R.id.hor_item_scrollview) as MyHorizontalScrollView
                        myHorizontalScrollView.scrollTo(x, 0)
                    }
                }
            })
    }

    /**
     * echartShow must not be null. JavaScript is enabled before the local page loads. The curve
     * data itself arrives later through the handler passed in loadCurveData.
     */
    private fun initChart(echartShow: WebView?) {
        val webSettings = echartShow!!.settings
        webSettings.javaScriptEnabled = true

        echartShow.apply {
            webSettings.javaScriptCanOpenWindowsAutomatically = true
            webSettings.allowFileAccess = true
            loadUrl("file:///android_asset/linechart.html")

        }

    }


    /**
     * Sends the current fourteen filter ids and names so the filter screen can start from them.
     * The same keys are read back in loadFilterData when the result comes back through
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
    /**
     * 初始化PopupWindow
     */
    private fun initPopupWindow() {
        // Entries are appended without clearing first, so this must run only once. It is called
        // once, from initListeners.
        val dataList = resources.getStringArray(R.array.dataDate)
        for (index in dataList.indices) {
            mDateList.add(dataList[index])
        }
        popupWindow = DataMainSaleAnalyseActivityPopupWindow(this@DataMainSaleAnalyseActivity, this,
            R.layout.popup_window_recyclerview,
            PopupWindow.OnDismissListener {
                findViewById<RadioButton>(R.id.rb_date_choose).isChecked = false
            })
    }

    /**
     * 修改日期
     * @param position Int 日期下拉框字符串数组的下标
     */
    fun changeDate(position: Int) {
        when (position) {
            0 -> {
                findViewById<TextView>(R.id.tv_date_start).text =
                    getYesterday("yyyy.MM.dd")
                findViewById<TextView>(R.id.tv_date_end).text =
                    getYesterday("yyyy.MM.dd")
            }
            1 -> {
                findViewById<TextView>(R.id.tv_date_start).text =
                    getDayBeforeYesterday("yyyy.MM.dd")
                findViewById<TextView>(R.id.tv_date_end).text =
                    getDayBeforeYesterday("yyyy.MM.dd")
            }
            2 -> {
                findViewById<TextView>(R.id.tv_date_start).text =
                    getDataLastWeek("yyyy.MM.dd")
                findViewById<TextView>(R.id.tv_date_end).text =
                    getYesterday("yyyy.MM.dd")
            }
            3 -> {
                findViewById<TextView>(R.id.tv_date_start).text =
                    getDataLastMonth("yyyy.MM.dd")
                findViewById<TextView>(R.id.tv_date_end).text =
                    getYesterday("yyyy.MM.dd")
            }
            4 -> {
                findViewById<TextView>(R.id.tv_date_start).text =
                    getDataLastThreeMonths("yyyy.MM.dd")
                findViewById<TextView>(R.id.tv_date_end).text =
                    getYesterday("yyyy.MM.dd")
            }
            // This is the only preset whose end is not yesterday: it runs from
            // getFirstDayInMonth(0) to parseDateToString's default date.
            5 -> {
                findViewById<TextView>(R.id.tv_date_start).text =
                    getFirstDayInMonth(0, "yyyy.MM.dd")
                findViewById<TextView>(R.id.tv_date_end).text =
                    parseDateToString(format = "yyyy.MM.dd")
            }
            // Cases 6 and 7 use the same month offset (-1 or -2) for both ends, so each covers a
            // whole calendar month.
            6 -> {
                findViewById<TextView>(R.id.tv_date_start).text =
                    getFirstDayInMonth(-1, "yyyy.MM.dd")
                findViewById<TextView>(R.id.tv_date_end).text =
                    getLastDayInMonth(-1, "yyyy.MM.dd")
            }
            7 -> {
                findViewById<TextView>(R.id.tv_date_start).text =
                    getFirstDayInMonth(-2, "yyyy.MM.dd")
                findViewById<TextView>(R.id.tv_date_end).text =
                    getLastDayInMonth(-2, "yyyy.MM.dd")
            }
        }
        findViewById<RadioButton>(R.id.rb_date_choose).text = mDateList[position]
        mDateListIndex = position

    }

    /**
     * The chart range does not depend on the picked dates: it always ends yesterday and starts at
     * getDataLastWeek (curveType "1") or getDataLastSixMonths (otherwise). Only the filter ids are
     * sent, not saleType or sort. For example, curveType "2" with isBussiness true calls
     * "/analysis/dc/so/sale/month/be", and the handler receives "万元".
     */
    fun loadCurveData(isShowDialog: Boolean = true) {
        // Uses dashed "yyyy-MM-dd" dates, unlike the dotted texts the table range uses.
        val endTime = getYesterday("yyyy-MM-dd")//结束日期
        val unitName: String
        var statrtTime = ""
        val interface_URL: String
        if (curveType == "1") {
            unitName = "元"
            statrtTime = com.erp.aiqin.aiqin.util.getDataLastWeek("yyyy-MM-dd")
            interface_URL = if (isBussiness) {
                "/analysis/dc/so/sale/date/be"
            } else {
                "/analysis/dc/so/sale/date/"
            }
        } else {
            unitName = "万元"
            statrtTime = com.erp.aiqin.aiqin.util.getDataLastSixMonths("yyyy-MM-dd")
            interface_URL = if (isBussiness) {
                "/analysis/dc/so/sale/month/be"
            } else {
                "/analysis/dc/so/sale/month/"
            }
        }

        mDataPresenter.getSaleDateAndMonth(
            isShowDialog,
            interface_URL,
            statrtTime, endTime,
            soId,
            parentId,
            fsoPropertyId,
            districtId,
            categoryId,
            salePerformanceId,
            DataMainSaleAnalyseActivityCurveDataHandler(this, unitName)
        )
    }

    /**
     * Restarts paging at page 1. By default it also clears sort, no and every header icon, so a
     * new metric or filter never keeps a stale sort column.
     */
    fun loadDataAndReset(isShowDialog: Boolean = true, isResetNoSort: Boolean = true) {
        pageIndex = 0
        if (isResetNoSort) {
            sort = ""
            no = ""
            for (i in mTopHolderList.indices) {
                val scroll_iv = mTopHolderList[i].getView<VelveVoImageState>(R.id.scroll_iv)
                scroll_iv.setNoCheckedDrawable(R.mipmap.data_up_down_default)
                scroll_iv.setCheck(false)
            }
        }
        loadData(isShowDialog)
    }

    /**
     * The dotted date texts become dashed, so "yyyy.MM.dd" turns into "yyyy-MM-dd". The page asked
     * for is pageIndex + 1, and the current sort and no are sent as they are.
     */
    fun loadData(isShowDialog: Boolean) {
        val startDate =
            findViewById<TextView>(R.id.tv_date_start).text.toString().replace(".", "-")
        val endDate = findViewById<TextView>(R.id.tv_date_end).text.toString().replace(".", "-")

        mDataPresenter.getSoSaleList(
            isShowDialog,
            startDate, endDate,
            soId, parentId,
            fsoPropertyId, districtId,
            categoryId, salePerformanceId,
            no, sort, pageIndex + 1,
            isBussiness = isBussiness,
            successCallback = { page: PageBean<BizdeptBean> ->
                if (findViewById<MySwipeRefreshLayout>(R.id.refresh).isRefreshing) {
                    findViewById<MySwipeRefreshLayout>(R.id.refresh).isRefreshing = false
                }
                pageIndex = page.pageIndex
                val ss = ArrayList<BizdeptBean>()
                ss.addAll(page.datas)
                if (pageIndex == 1) {
                    BizdeptList.clear()
                    BizdeptList.addAll(page.datas)
                    findViewById<VelveVoRecyclerView>(R.id.recycler_content).notifyDataSetChanged(
                        page.totalPage,
                        pageIndex
                    )
                } else {
                    val i = BizdeptList.size
                    val ii = page.datas.size
                    BizdeptList.addAll(page.datas)
                    findViewById<VelveVoRecyclerView>(R.id.recycler_content).notifyItemRangeInserted(
                        page.totalPage,
                        page.pageIndex,
                        i,
                        ii
                    )
                }
                changeSaleTypeForUpdate()
            }
        )
    }

    /**
     * Replaces each row's rightMoveDatas with five values in header order (current value, ring
     * difference, ring growth, same-period difference, same-period growth) taken from the saleType
     * fields. The table is then redrawn, the row offset is restored, and the titles and first
     * header label are updated.
     */
    private fun changeSaleTypeForUpdate() {
        for (index in 0 until BizdeptList.size) {
            BizdeptList[index].rightMoveDatas = (
                arrayListOf<String>()
                    .apply {
                        if (saleType == "1") {
                            add(BizdeptList[index].saleTaxAmount)//售额
                            add(BizdeptList[index].ringRatioSaleTaxAmountSub)//环比差值
                            add(BizdeptList[index].ringRatioSaleTaxAmountAdd)//环比增长
                            add(BizdeptList[index].sameRatioSaleTaxAmountSub)//同比差值
                            add(BizdeptList[index].sameRatioSaleTaxAmountAdd)//同比增长
                        } else if (saleType == "2") {
                            add(BizdeptList[index].saleQty)//售量
                            add(BizdeptList[index].ringRatioSaleQtySub)//环比差值
                            add(BizdeptList[index].ringRatioSaleQtyAdd)//环比增长
                            add(BizdeptList[index].sameRatioSaleQtySub)//同比差值
                            add(BizdeptList[index].sameRatioSaleQtyAdd)//同比增长
                        } else {
                            add(BizdeptList[index].profitTaxAmount)//毛利额
                            add(BizdeptList[index].ringRatioProfitTaxAmountSub)//环比差值
                            add(BizdeptList[index].ringRatioProfitTaxAmountAdd)//环比增长
                            add(BizdeptList[index].sameRatioProfitTaxAmountSub)//同比差值
                            add(BizdeptList[index].sameRatioProfitTaxAmountAdd)//同比增长

                        }
                    })
        }
        findViewById<VelveVoRecyclerView>(R.id.recycler_content).updateData()
        // The 50 ms delay lets the redrawn rows be laid out before they are scrolled back to
        // offestX.
        Handler().postDelayed({
            for (i in 0 until mViewHolderList.size) {
                val myHorizontalScrollView =
                    mViewHolderList[i].getView(R.id.hor_item_scrollview) as MyHorizontalScrollView
                myHorizontalScrollView.scrollTo(offestX, 0)
            }
        }, 50)
        // The prefix used in both titles for every saleType.
        var title = if (isBussiness) "配送中心" else "总部"
        if (saleType == "1") {
            findViewById<TextView>(R.id.line_chart_title).text = "${title}销售额曲线"
            findViewById<TextView>(R.id.date_choose_title).text = "${title}销售额"
            topTabs[0]="本期销售额"
        } else if (saleType == "2") {
            findViewById<TextView>(R.id.line_chart_title).text = "${title}销售数量曲线"
            findViewById<TextView>(R.id.date_choose_title).text = "${title}销售数量"
            topTabs[0]="本期销售数量"
        } else {
            findViewById<TextView>(R.id.line_chart_title).text = "${title}毛利额曲线"
            findViewById<TextView>(R.id.date_choose_title).text = "${title}毛利额"
            topTabs[0]="本期毛利额"
        }
        // Needed because topTabs[0] was changed in place; the header shows the new label only
        // after this refresh.
        findViewById<VelveVoRecyclerView>(R.id.recycler_title).notifyDataSetChanged()
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any returned Intent triggers a reload, whatever requestCode or resultCode is.
        if (data != null) {
            loadFilterData(data)
        }
    }

    /**
     * Every one of the fourteen extras must be present, because each is read with !!. Each
     * non-empty id adds to the count and adds its name plus "/" to filterContent. Zero filters
     * show the store count, one shows "kind：name", and more than one show the names joined by "/".
     * The list then reloads page 1, keeping the current sort.
     */
    private fun loadFilterData(intent: Intent) {
        soId = intent.getStringExtra("soId")!!
        soName = intent.getStringExtra("soName")!!
        parentId = intent.getStringExtra("parentId")!!
        parentName = intent.getStringExtra("parentName")!!
        fsoPropertyId = intent.getStringExtra("fsoPropertyId")!!
        fsoPropertyName = intent.getStringExtra("fsoPropertyName")!!
        districtId = intent.getStringExtra("districtId")!!
        districtName = intent.getStringExtra("districtName")!!
        categoryId = intent.getStringExtra("categoryId")!!
        categoryName = intent.getStringExtra("categoryName")!!
        salePerformanceId = intent.getStringExtra("salePerformanceId")!!
        salePerformanceName = intent.getStringExtra("salePerformanceName")!!
        soGroupId = intent.getStringExtra("soGroupId")!!
        soGroupName = intent.getStringExtra("soGroupName")!!
        var filterNum = 0
        var filterName = ""
        filterContent = ""
        if (soId.isNotEmpty()) {
            filterNum++
            filterName = "分销机构：$soName"
            filterContent += "$soName/"
        }
        if (parentId.isNotEmpty()) {
            filterNum++
            filterName = "所属管理区域：$parentName"
            filterContent += "$parentName/"
        }
        if (fsoPropertyId.isNotEmpty()) {
            filterNum++
            filterName = "属性：$fsoPropertyName"
            filterContent += "$fsoPropertyName/"
        }
        if (districtId.isNotEmpty()) {
            filterNum++
            filterName = "城市级别：$districtName"
            filterContent += "$districtName/"
        }
        if (categoryId.isNotEmpty()) {
            filterNum++
            filterName = "分销机构类别：$categoryName"
            filterContent += "$categoryName/"
        }
        if (salePerformanceId.isNotEmpty()) {
            filterNum++
            filterName = "业绩级别：$salePerformanceName"
            filterContent += "$salePerformanceName/"
        }
        if (soGroupId.isNotEmpty()) {
            filterNum++
            filterName = "自定义分组：$soGroupName"
            filterContent += "$soGroupName/"
        }
        if (filterNum == 0) {
            findViewById<TextView>(R.id.filter_content).text =
                "已关联分销机构：" + storeTotalCount + "个"
        } else if (filterNum == 1) {
            findViewById<TextView>(R.id.filter_content).text = filterName
        } else if (filterNum > 1) {
            // Removes the trailing slash from the last filter, so names "A" and "B" give "A/B/"
            // and then "A/B".
            filterContent =
                filterContent.substring(0, filterContent.lastIndexOf("/"))
            findViewById<TextView>(R.id.filter_content).text = filterContent
        }
        //加载数据
        pageIndex = 0
        loadData(true)
        loadCurveData(false)
    }

}
