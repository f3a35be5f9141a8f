/*
 * Shows a sales report screen whose three WebView bar charts are drawn by calling JavaScript
 * functions with data fetched through DataPresenter. Filter ids and names, the date type and the
 * year-on-year and period-on-period flags live in fields, and loadData reads them all each time it
 * runs. Radio buttons, pull-to-refresh, the popup toggles and a returned filter result each change
 * some of that state and then call loadData. Filters go out to DataFilterActivity through
 * gotoFilter and come back through onActivityResult, which rebuilds the summary text before
 * reloading.
 */
package com.erp.aiqin.aiqin.activity.data

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.widget.PopupWindow
import android.widget.RadioButton
import android.content.Intent

import androidx.constraintlayout.widget.ConstraintLayout

import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.business.erp.DataPresenter
import com.velvevo.business.erp.DataView
import com.velvevo.business.erp.SaleReportBean
import com.velvevo.pub.util.dip2px
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.getStatusHeight
import com.velvevo.pub.util.jumpNewPageForResult
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.analysisChartData
import com.erp.aiqin.aiqin.util.getRotate
import com.erp.aiqin.aiqin.util.initMenuPopupWindow
import kotlinx.android.synthetic.main.activity_data_sale_report.*
import org.json.JSONObject

class DataSaleReportActivity : BaseActivity(), DataView {

    private val mDataPresenter: DataPresenter = DataPresenter()

    private lateinit var mPopupWindow: VelveVoPopupWindow

    /**
     * Filter fields come in id/name pairs where an empty id means no filter; ids go to the
     * presenter and names only build the summary text.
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
    private var filterContent = ""
    private var soGroupId = ""
    private var soGroupName = ""
    /**
     * Shown as the linked-store count whenever no filter is active.
     */
    private var storeTotalCount = ""

    /**
     * Each of the four date radio buttons sets this to "1" through "4"; "4" always selects
     * createChart1; ratioType is passed to the presenter unchanged.
     */
    private var dateType = "1"
    private var ratioType = "1"
    /**
     * Toggled from the menu popup; yoySelect also picks which chart function is called, and both
     * are sent to the page as a 1 or 0 flag.
     */
    internal var yoySelect = false
    internal var momSelect = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_data_sale_report)
        val content = getString(R.string.data_comments)
        toolbarStyle(18, "销售速报", isShadow = true, dataComments = content)
        // The presenter is attached before loadData runs so it can deliver results to this view.
        mDataPresenter.attachView(this)

        initData()
        initWebview()
        initListeners()

    }

    private fun initData() {
        val rb_data1 = findViewById<View>(R.id.rb_data1) as RadioButton
        // Checked to match the default dateType of "1".
        rb_data1.isChecked = true

        // A missing "store_numbers" key gives "", so the label shows no number.
        storeTotalCount = getSharedPreString("store_numbers", "")
        storeTotalCount = getSharedPreString("store_numbers", "")
        filter_content.text = "已关联分销机构：" + storeTotalCount + "个"

        // mPopupWindow is lateinit, so it must be built here before initListeners lets
        // show_top_filter display it.
        initMenuPopupWindow()
        loadData(true)
    }


    private fun initListeners() {
        swipe_refresh.setColorSchemeResources(R.color.customer_blue)
        // Pull-to-refresh reloads without the loading dialog; loadData's callback stops the
        // spinner.
        swipe_refresh.setOnRefreshListener { loadData(false) }

        findViewById<View>(R.id.store_change).setOnClickListener { gotoFilter() }

        findViewById<View>(R.id.toolbar_right_filter).setOnClickListener { gotoFilter() }

        // Each date button stores its type and reloads with the dialog.
        findViewById<View>(R.id.rb_data1).setOnClickListener {
            dateType = "1"
            loadData(true)
        }

        findViewById<View>(R.id.rb_data2).setOnClickListener {
            dateType = "2"
            loadData(true)
        }
        findViewById<View>(R.id.rb_data3).setOnClickListener {
            dateType = "3"
            loadData(true)
        }
        findViewById<View>(R.id.rb_data4).setOnClickListener {
            dateType = "4"
            loadData(true)
        }

        findViewById<View>(R.id.show_top_filter).setOnClickListener {
            // The trigger is hidden while the popup is open; the dismiss listener shows it again.
            findViewById<View>(R.id.show_top_filter).visibility = View.GONE

            // Anchored top-end with the trigger's right margin as x offset; y stacks the toolbar,
            // store row, filter row, 10dp and the status bar, e.g. 168+120+132+30+72 = 522px,
            // placing the popup below the filter row.
            mPopupWindow.popupWindow.showAtLocation(findViewById<View>(R.id.show_top_filter),
                    Gravity.TOP or Gravity.END,
                    (findViewById<View>(R.id.show_top_filter).layoutParams as ConstraintLayout.LayoutParams).rightMargin,
                    findViewById<View>(R.id.toolbar).height + findViewById<View>(R.id.layout_store_change).height +
                            findViewById<View>(R.id.layout_data_filter).height + dip2px(10f) + getStatusHeight()
            )
        }
    }

    private fun gotoFilter() {

        // Sends the current filters so the filter screen can start from them; its answer comes
        // back through onActivityResult.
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
     * 显示菜单 popupWindow
     */
    private fun initMenuPopupWindow() {

        // The trailing lambda sets up the popup content, reached through the lambda's receiver as
        // view.
        mPopupWindow = initMenuPopupWindow(
            this,
            R.layout.popup_window_menu,
            dismissListener = PopupWindow.OnDismissListener {
                // Runs on every dismissal, so the trigger comes back however the popup closes.
                findViewById<View>(R.id.show_top_filter).visibility = View.VISIBLE
            }) { val view = this
            view.findViewById<View>(R.id.data_close).setOnClickListener {
                mPopupWindow.popupWindow.dismiss()
                findViewById<View>(R.id.show_top_filter).visibility = View.VISIBLE
            }

            view.findViewById<View>(R.id.compare_previous).setOnClickListener {
                // Flips the flag, shows or hides its check mark and reloads at once while the
                // popup stays open.
                yoySelect = !yoySelect
                if (yoySelect) {
                    view.findViewById<View>(R.id.select_compare_previous).visibility = View.VISIBLE
                } else {
                    view.findViewById<View>(R.id.select_compare_previous).visibility = View.GONE
                }
                loadData(true)
            }

            view.findViewById<View>(R.id.mom_previous).setOnClickListener {
                momSelect = !momSelect
                if (momSelect) {
                    view.findViewById<View>(R.id.select_mom_previous).visibility = View.VISIBLE
                } else {
                    view.findViewById<View>(R.id.select_mom_previous).visibility = View.GONE
                }
                loadData(true)
            }
        }

    }

    /**
     * 初始化图表
     */
    private fun initWebview() {
        // All three charts load the same local page, which must define the functions loadData
        // calls.
        initChart(findViewById(R.id.echart_show1))
        initChart(findViewById(R.id.echart_show2))
        initChart(findViewById(R.id.echart_show3))
    }

    private fun initChart(wv_report: WebView?) {
        // Throws NullPointerException if the id is not in the layout.
        val webSettings = wv_report!!.settings
        //支持js
        webSettings.setJavaScriptEnabled(true)
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true)
        webSettings.setAllowFileAccess(true)
        wv_report.loadUrl("file:///android_asset/barchart.html")
    }


    /**
     * 获取网络数据
     * @param isShowDialog 是否显示loading
     */
    fun loadData(isShowDialog: Boolean) {
        // Every filter id plus dateType and ratioType is read at call time, so callers change
        // fields first and then call this.
        mDataPresenter.getSnalyzeSaleList(isShowDialog, soId
                , "", dateType, ratioType, parentId, fsoPropertyId, districtId, categoryId, salePerformanceId, { resultBean ->
            if (swipe_refresh.isRefreshing) {
                swipe_refresh.isRefreshing = false
            }
            //二次分析数据（今日累计 , echart图表数据 , 总计 ）
            val todayReportData: String =
                    analysisChartData(resultBean, 1)
            val echartReportData: String =
                    analysisChartData(resultBean, 2)
            val totleReportData: String =
                    analysisChartData(resultBean, 3)
            var chartType: String
            // yoySelect with dateType "2" gives createChart; dateType "4", or yoySelect false,
            // gives createChart1.
            if (dateType == "4" || !yoySelect) {
                chartType = "createChart1"
            } else chartType = "createChart"

            // quote wraps and escapes the unit as a JavaScript string literal; an empty result
            // list throws here.
            val moneyUnit = JSONObject.quote(resultBean[0].moneyUnit.toString())
            // Arguments run as type, unit, label rotation, yoy flag, mom flag, data, e.g. yoy on
            // and mom off gives createChart('bar',"unit",r,1,0,data);
            val showChart1 = "javascript:" + chartType + "(" + "'bar'" + "," + moneyUnit + "," + getRotate(resultBean, 1) + "," + (if (yoySelect) "1" else "0") + "," + (if (momSelect) "1" else "0") + "," + todayReportData + ");"
            findViewById<WebView>(R.id.echart_show1).loadUrl(showChart1)
            val showChart2 = "javascript:" + chartType + "(" + "'bar'" + "," + moneyUnit + "," + getRotate(resultBean, 2) + "," + (if (yoySelect) "1" else "0") + "," + (if (momSelect) "1" else "0") + "," + echartReportData + ");"
            findViewById<WebView>(R.id.echart_show2).loadUrl(showChart2)
            // The third chart takes the fixed unit '单' instead of the money unit.
            val showChart3 = "javascript:" + chartType + "(" + "'bar'" + "," + "'单'" + "," + getRotate(resultBean, 3) + "," + (if (yoySelect) "1" else "0") + "," + (if (momSelect) "1" else "0") + "," + totleReportData + ");"
            findViewById<WebView>(R.id.echart_show3).loadUrl(showChart3)
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any returned intent is applied whatever the codes; a result without data changes
        // nothing.
        if (data != null) {
            loadFilterData(data)
        }
    }

    private fun loadFilterData(intent: Intent) {
        // Each key must be present in the result or the !! throws.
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

        // One active filter shows its label and name, e.g. "分销机构：X"; several show the names joined
        // by "/", e.g. "A/B"; none shows the store count.
        var filterNumber = 0
        var filterName: String
        filterContent = ""
        filterName = ""
        if (!soId.isNullOrEmpty()) {
            filterNumber++
            filterName = "分销机构：" + soName
            filterContent += "$soName/"
        }
        if (!parentId.isNullOrEmpty()) {
            filterNumber++
            filterName = "所属管理区域：" + parentName
            filterContent += "$parentName/"
        }
        if (!fsoPropertyId.isNullOrEmpty()) {
            filterNumber++
            filterName = "属性：" + fsoPropertyName
            filterContent += "$fsoPropertyName/"
        }
        if (!districtId.isNullOrEmpty()) {
            filterNumber++
            filterName = "城市级别：" + districtName
            filterContent += "$districtName/"
        }
        if (!categoryId.isNullOrEmpty()) {
            filterNumber++
            filterName = "分销机构类别：" + categoryName
            filterContent += "$categoryName/"
        }
        if (!salePerformanceId.isNullOrEmpty()) {
            filterNumber++
            filterName = "业绩级别：" + salePerformanceName
            filterContent += "$salePerformanceName/"
        }
        if (filterNumber == 0) {
            filter_content.text = "已关联分销机构：" + storeTotalCount + "个"
        } else if (filterNumber == 1) {
            filter_content.text = filterName
        } else if (filterNumber > 1) {
            // filterContent ends with "/" when two or more filters matched, so the trailing slash
            // is cut and index is never -1.
            val index = filterContent.lastIndexOf("/")
            filterContent = filterContent.substring(0, index)
            filter_content.text = filterContent
        }

        // Reloads with the new filters and the loading dialog.
        loadData(true)
    }

}
