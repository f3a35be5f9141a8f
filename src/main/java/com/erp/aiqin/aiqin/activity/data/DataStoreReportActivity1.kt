/*
 * Displays a store sales report that switches between a today-versus-yesterday summary and period
 * bar charts, plus a category-share list and a curve chart. Radio buttons write the selector
 * fields dateType, curveType and productCategoryType, and then call one of four loaders. loadData,
 * loadCategoryData and loadCcurveData each request getStoreReport on their own path, while
 * loadData1 requests getSaleSnalyzeList. Each callback fills views or calls JavaScript functions
 * inside WebViews, which initChart must have loaded with a chart page first. onCreate must attach
 * the presenter and build the popup before any listener or loader runs.
 */
package com.erp.aiqin.aiqin.activity.data

import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.PopupWindow
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.business.erp.DataPresenter
import com.velvevo.business.erp.DataView
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.dip2px
import com.velvevo.pub.util.getSharedPreBoolean
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.getStatusHeight
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.analysisChartData
import com.erp.aiqin.aiqin.util.getEchartsLineJson
import com.erp.aiqin.aiqin.util.getRotate
import com.erp.aiqin.aiqin.util.initMenuPopupWindow
import com.erp.aiqin.aiqin.view.MyProgressBar
import kotlinx.android.synthetic.main.activity_data_store_report1.*

/**
 * 门店报表
 */
class DataStoreReportActivity1 : BaseActivity(), DataView {

    // Store id read from shared preferences in initData, and sent with every getStoreReport
    // request.
    private var soId = ""
    private var deptType = ""
    private var soGroupId = ""
    private var soName = ""

    // Period selector sent to both presenter calls: "1" for rb_data0 and rb_data1, and "2" to "4"
    // for rb_data2 to rb_data4.
    private var dateType = "1"
    // Curve selector for loadCcurveData: "1" from rb_line1 and "2" from rb_line2.
    private var curveType = "1"
    // Category selector for loadCategoryData: "1" from rb_rate1 and "2" from rb_rate2.
    private var productCategoryType = "1"

    private val mDataPresenter: DataPresenter = DataPresenter()

    // Assigned in initMenuPopupWindow, so show_top_filter's click listener relies on that running
    // first.
    lateinit var mPopupWindow: VelveVoPopupWindow
    // Sent to the bar-chart JavaScript as 1 or 0 in loadData1.
    var momSelect = false
    // Besides being sent as 1 or 0, this flag helps decide whether loadData1 calls createChart or
    // createChart1.
    var yoySelect = false

    //-----------------------------------------------    onCreate    ---------------------------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_data_store_report1)
        toolbarStyle(
            0,
            "店长速报",
            null,
            null,
            null,
            true,
            null,
            0,
            false, false
        )
        // The view is attached before any loader runs, so that presenter callbacks have a target.
        mDataPresenter.attachView(this)
        // initData runs first because it checks the default radio buttons and reads soId, which
        // the later loads send.
        initData()
        initWebview()
        initMenuPopupWindow()
        initListenres()

        // Scrolls back to the top after 200 ms, once layout has settled.
        Handler().postDelayed({
            scrollView.smoothScrollTo(0, 0)
        }, 200)
    }

    override fun doTimeTask() {
        super.doTimeTask()
        // Both of these requests start right away, while the curve request follows one second
        // later.
        loadData()
        loadCategoryData(false)
        Handler().postDelayed({
            loadCcurveData(false)
        }, 1000)

        // The preference defaults to true, so these gross-profit, ratio and second-chart views are
        // hidden unless the stored flag is false.
        if(getSharedPreBoolean("allowCheckEntryPrice",true)){
            current_salses_gross.visibility = View.GONE
            current_salses_rate.visibility = View.GONE
            yesterday_salses_gross.visibility = View.GONE
            yesterday_salses_rate.visibility = View.GONE
            echart_show2.visibility = View.GONE
        }
    }

    //-----------------------------------------------    view操作监听    ---------------------------------------------
    private fun initListenres() {
        store_change.visibility = View.GONE
        store_change.text = "切换门店"
        swipe_refresh.setColorSchemeResources(R.color.customer_blue)
        // rb_data1 also sets dateType to "1", so the checked state of rb_data0 is what separates
        // the summary reload (three requests) from the bar-chart reload.
        swipe_refresh.setOnRefreshListener {
            if (dateType == "1") {
                if (rb_data0.isChecked) {
                    loadData(false)
                    loadCategoryData(false)
                    loadCcurveData(false)
                } else {
                    loadData1(false)
                }
            } else {
                loadData1(false)
            }
        }
        rb_line1.setOnClickListener {
            curveType = "1"
            loadCcurveData()
        }
        rb_line2.setOnClickListener {
            curveType = "2"
            loadCcurveData()
        }
        rb_rate1.setOnClickListener {
            productCategoryType = "1"
            loadCategoryData()
        }
        rb_rate2.setOnClickListener {
            productCategoryType = "2"
            loadCategoryData()
        }
        rb_data0.setOnClickListener {
            dateType = "1"
            changeDateView(true)
            loadData()
        }
        rb_data1.setOnClickListener {
            dateType = "1"
            changeDateView(false)
            loadData1()
        }
        rb_data2.setOnClickListener {
            dateType = "2"
            changeDateView(false)
            loadData1()
        }
        rb_data3.setOnClickListener {
            dateType = "3"
            changeDateView(false)
            loadData1()
        }
        rb_data4.setOnClickListener {
            dateType = "4"
            changeDateView(false)
            loadData1()
        }

        // The trigger is hidden while the popup is open, and the dismiss listener set in
        // initMenuPopupWindow shows it again.
        show_top_filter.setOnClickListener {
            show_top_filter.visibility = View.GONE
            // The popup's y offset sums the toolbar, store-change row, filter row, 10 dp and the
            // status bar, so it opens just below the filter row.
            mPopupWindow.popupWindow.showAtLocation(
                show_top_filter, Gravity.TOP or Gravity.END,
                (show_top_filter.layoutParams as ConstraintLayout.LayoutParams).rightMargin,
                toolbar.height + layout_store_change.height + layout_data_filter.height + dip2px(10f) + getStatusHeight()
            )
        }
    }

    private fun initMenuPopupWindow() {
        // A call with arguments resolves to the imported top-level initMenuPopupWindow, not to
        // this member, because the member takes no parameters.
        mPopupWindow = initMenuPopupWindow(
            this, R.layout.popup_window_menu,
            dismissListener = PopupWindow.OnDismissListener { show_top_filter.visibility = View.VISIBLE }
        ) {
        }
    }

    private fun initWebview() {
        initChart(echart_show1)
        initChart(echart_show2)
        initChart(echart_show3)
        initChart(echart_line_show, true)
    }

    private fun initChart(echartShow: WebView, isShowLine: Boolean = false) {
        val settings = echartShow.settings
        // JavaScript must be enabled, because the loaders draw charts by calling functions inside
        // these pages through javascript: URLs.
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.allowFileAccess = true
        // The curve chart gets linechart.html, and the three bar charts get barchart.html.
        if (isShowLine) echartShow.loadUrl("file:///android_asset/linechart.html")
        else echartShow.loadUrl("file:///android_asset/barchart.html")
        echartShow.webViewClient = object : WebViewClient() {}
        echartShow.webChromeClient = object : WebChromeClient() {}
    }

    // True shows the current-day block (current_ll) and hides the period block (date_ll). False
    // does the reverse.
    private fun changeDateView(isShowCurrent: Boolean) {
        if (isShowCurrent) {
            current_ll.visibility = View.VISIBLE
            date_ll.visibility = View.GONE
            scrollView.smoothScrollTo(0, 0)
        } else {
            current_ll.visibility = View.GONE
            date_ll.visibility = View.VISIBLE
        }
    }

    private fun initData() {
        // These checked defaults match the initial "1" values of dateType, curveType and
        // productCategoryType.
        rb_data0.isChecked = true
        rb_line1.isChecked = true
        rb_rate1.isChecked = true

        soId = getSharedPreString("sp_store_id", "")
        soName = getSharedPreString("sp_store_name", "")

        filter_content.text = soName
        store_change.visibility = View.GONE
        initLineData()
    }

    //-----------------------------------------------    数据加载    ---------------------------------------------

    fun loadData1(isShowDialog: Boolean = true) {
        mDataPresenter.getSaleSnalyzeList(
            isShowDialog, "",
            dateType = dateType
        ) {
            // The refresh spinner is stopped on every response, including the case where the data
            // is rejected below.
            if (swipe_refresh.isRefreshing) swipe_refresh.isRefreshing = false
            // Exactly three entries are expected, one per chart. Any other count leaves the charts
            // as they were.
            if (it.size != 3) return@getSaleSnalyzeList
            val chart1Data = analysisChartData(it, 1)
            val chart2Data = analysisChartData(it, 2)
            val chart3Data = analysisChartData(it, 3)

            LogUtil_d("loadCcurveData", "==============chart1Data:$chart1Data")
            var createChart = "createChart"
            // createChart is used only when yoySelect is true and dateType is not "4". For
            // example, dateType "2" with yoySelect false calls createChart1.
            if (dateType == "4" || !yoySelect) createChart = "createChart1"
            // The arguments are chart type, money unit from the first entry, rotation, yoy flag,
            // mom flag, and the data for entry 1.
            echart_show1.loadUrl("javascript:$createChart('bar','${it[0].moneyUnit}',${getRotate(it, 1)},${if(yoySelect)1 else 0},${if(momSelect)1 else 0},$chart1Data);")
            echart_show2.loadUrl("javascript:$createChart('bar','${it[0].moneyUnit}',${getRotate(it, 2)},${if(yoySelect)1 else 0},${if(momSelect)1 else 0},$chart2Data);")
            // The third chart uses the fixed unit "单" instead of a money unit.
            echart_show3.loadUrl("javascript:$createChart('bar','单',${getRotate(it, 3)},${if(yoySelect)1 else 0},${if(momSelect)1 else 0},$chart3Data);")
        }
    }

    fun loadData(isShowDialog: Boolean = true) {
        mDataPresenter.getStoreReport(
            isShowDialog, soId, soGroupId, dateType, curveType,
            productCategoryType, "/sale/analyze/manager/list/"
        ) {
            if (swipe_refresh.isRefreshing) swipe_refresh.isRefreshing = false
            // At least two entries are required. Index 1 fills the "current" views and index 0
            // fills the "yesterday" views. With fewer entries, the previous texts stay.
            if (it.sosale.size > 1) {
                val today = it.sosale[1]
                val yesterday = it.sosale[0]

                current_salse.text = today.saleAmount
                current_salses_gross.text = "毛利额 " + today.saleNetAmount
                current_salses_rate.text = "毛利率 " + today.saleNetAmountRatio

                yesterday_salse.text = yesterday.saleAmount
                yesterday_salses_gross.text = "毛利额 " + yesterday.saleNetAmount
                yesterday_salses_rate.text = "毛利率 " + yesterday.saleNetAmountRatio

                member_salse_current.text = today.memberSaleAmount
                member_salse_yesterday.text = yesterday.memberSaleAmount

                member_salse_rate_current.text = today.memberSaleAmountRatio.toString()
                member_salse_rate_yesterday.text = yesterday.memberSaleAmountRatio.toString()

                member_add_current.text = "${today.addMemberCount}人"
                member_add_yesterday.text = "${yesterday.addMemberCount}人"

                customer_num_current.text = "${today.ridership}"
                customer_num_yesterday.text = "${yesterday.ridership}"

                customer_price_current.text = "${today.riderPrice}"
                customer_price_yesterday.text = "${yesterday.riderPrice}"

                customer_quality_num_current.text = "${today.riderProduct}"
                customer_quality_num_yesterday.text = "${yesterday.riderProduct}"
            }
        }
    }

    fun loadCategoryData(isShowDialog: Boolean = true) {
        mDataPresenter.getStoreReport(
            isShowDialog, soId, soGroupId, dateType, curveType, productCategoryType,
            "/sale/analyze/manager/list/category"
        ) {
            // An empty list hides the list container and shows store_rate_iv in its place.
            if (it.category.isNotEmpty()) {
                store_rate_ll.visibility = View.VISIBLE
                store_rate_iv.visibility = View.GONE
                // Old rows are cleared first so that a reload does not append duplicates.
                store_rate_ll.removeAllViews()
                it.category.forEachIndexed { index, bean ->
                    val rateView = LayoutInflater.from(this).inflate(R.layout.layout_store_rate, null)
                    val progress = rateView.findViewById<MyProgressBar>(R.id.progress)
                    progress.setProgressed(bean.categoryRatio)
                    rateView.findViewById<TextView>(R.id.progress_name).text = bean.categoryName
                    // Colors cycle every four rows. For example, index 5 gives 5 % 4 = 1, which
                    // uses shape_progress_bar_bg2.
                    when (index % 4) {
                        0 -> progress.progressDrawable = resources.getDrawable(R.drawable.shape_progress_bar_bg1)
                        1 -> progress.progressDrawable = resources.getDrawable(R.drawable.shape_progress_bar_bg2)
                        2 -> progress.progressDrawable = resources.getDrawable(R.drawable.shape_progress_bar_bg3)
                        else -> progress.progressDrawable = resources.getDrawable(R.drawable.shape_progress_bar_bg4)
                    }
                    store_rate_ll.addView(rateView)
                }
            } else {
                store_rate_ll.visibility = View.GONE
                store_rate_iv.visibility = View.VISIBLE
            }
        }
    }

    fun loadCcurveData(isShowDialog: Boolean = true) {
        mDataPresenter.getStoreReport(
            isShowDialog, soId, soGroupId, dateType, curveType,
            productCategoryType, "/sale/analyze/manager/list/chart"
        ) {
            // An empty curve hides the chart WebView and shows imageView.
            if (it.curve.isNotEmpty()) {
                echart_line_show.visibility = View.VISIBLE
                imageView.visibility = View.GONE

                val lineData = getEchartsLineJson(it.curve)
                LogUtil_d("loadCcurveData", "==============lineData:$lineData")
                // The money unit comes from the first curve point and is wrapped in parentheses
                // before it is passed to createChart.
                echart_line_show.loadUrl("javascript:createChart('bar','(${it.curve[0].moneyUnit})',${getRotate(it.curve)},$lineData);")
            } else {
                echart_line_show.visibility = View.GONE
                imageView.visibility = View.VISIBLE
            }
        }
    }

    private fun initLineData() {
    }
}
