/*
 * Shows a home dashboard of monthly sales figures, a brand chart and a per-department sales table,
 * all loaded through two presenters and drawn into views looked up from the inflated layout.
 * onActivityCreated attaches both presenters before initListeners and initData run, so every
 * request made at start-up already has a view attached. initData fetches the summary, brand chart,
 * department table and store list. Pull-to-refresh and the "change_all_store" message reload the
 * data. The business-unit popup menu sets the radio button's text, and loadDataAll reads that text
 * to choose which summary to request.
 */
package com.erp.aiqin.aiqin.fragment

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.business.common.DeptListPresenter
import com.velvevo.business.common.DeptListView
import com.velvevo.business.erp.DataPresenter
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.getSharedPreBoolean
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.getStatusHeight
import com.velvevo.pub.util.putSharedPreString
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.getBrandChartData
import com.erp.aiqin.aiqin.util.getDataAllRotate
import com.erp.aiqin.aiqin.util.initMenuPopupWindow
import com.erp.aiqin.aiqin.util.setSpannableString
import com.erp.aiqin.aiqin.view.MySwipeRefreshLayout

class BeHomeAllFragment : VelveVoFragment(), DeptListView {
    private val soIds = ArrayList<String>()

    private val mDataPresenter = DataPresenter()
    private val deptListPresenter = DeptListPresenter()
    private lateinit var popupWindow: VelveVoPopupWindow
    /**
     * Handles only the "change_all_store" type by reloading the summary with its dialog shown;
     * every other type and all other arguments are ignored.
     */
    override fun receive(type: String, list: List<String>?, orderQty: String, index: Int, any: Any?) {
        when (type) {
            "change_all_store" -> loadDataAll()
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_be_all_home, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mDataPresenter.attachView(this)
        deptListPresenter.attachView(this)
        // On API 21 and later the title is pushed below the status bar by adding its height to the
        // existing top margin, e.g. a top margin of 8 px and a status bar of 24 px give 32 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val layout = requireView().findViewById<TextView>(R.id.tv_title)
            val params = layout.layoutParams as ConstraintLayout.LayoutParams
            val statusHeight = getStatusHeight()
            params.setMargins(0, params.topMargin+statusHeight, 0, 0)
            requireView().findViewById<TextView>(R.id.tv_title).layoutParams = params
        }
        // Listeners are set before initData, so the radio button can open the popup that initData
        // creates only after initData has assigned it.
        initListeners()
        initData()
    }

    private fun initData() {
        // initPopupWindow must run before any click on the business-unit button, because
        // popupWindow is lateinit and the click handler reads it.
        initPopupWindow()
        // The four profit views are shown only when the stored flag is true; the flag defaults to
        // false, so they are hidden if it was never saved.
        if (getSharedPreBoolean("IS_SHOW_DATA_SALE_AMOUNT", false)) {
            requireView().findViewById<TextView>(R.id.current_month_profit_tv).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.current_month_profit_rate_tv).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.current_month_profit).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.current_month_profit_rate).visibility = View.VISIBLE
        }else{
            requireView().findViewById<TextView>(R.id.current_month_profit_tv).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.current_month_profit_rate_tv).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.current_month_profit).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.current_month_profit_rate).visibility = View.GONE
        }
        initChart()
        soIds.add(getSharedPreString("sp_store_id",""))
        loadDataAll()
        // Runs loadEchart 200 ms later on the current thread's looper, after initChart has started
        // loading the page whose createChart function loadEchart calls.
        Handler().postDelayed({ loadEchart() }, 200)
        loadDataInfo()
        loadStoreList()
    }
    //接口获取门店列表数据
    private fun loadStoreList() {
        deptListPresenter.deptList(
            "https://android.vendor.example/api/auth/bizdepts",
            pageIndex = 0,
            useStatus = "-1",
            isShowDialog = false) {
            // Saves the total count on every response; the first department's name, id and code
            // are saved only when the list is non-empty, so an empty result keeps the previously
            // saved values.
            putSharedPreString("store_numbers", "${it.totalCount}")
            if (it.datas != null && it.datas.size > 0) {
                putSharedPreString("store_first_name", it.datas[0].name)
                putSharedPreString("store_first_id", it.datas[0].id)
                putSharedPreString("store_code", it.datas[0].code) }
        }
    }
    private fun initListeners() {
        requireView().findViewById<MySwipeRefreshLayout>(R.id.swipe_refresh).setColorSchemeResources(R.color.customer_blue)
        requireView().findViewById<MySwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener {
            // A pull refresh reloads without a loading dialog; the loadDataAll and loadEchart
            // callbacks each clear the refresh spinner, while loadDataInfo does not.
            loadDataAll(false)
            loadEchart()
            loadDataInfo()
        }
        requireView().findViewById<RadioButton>(R.id.rb_bussiness_choose).setOnClickListener {
            val location = IntArray(2)
            requireView().findViewById<RadioButton>(R.id.rb_bussiness_choose).getLocationOnScreen(location)
            val x = location[0]
            val y = location[1]
            val width = requireView().findViewById<RadioButton>(R.id.rb_bussiness_choose).width
            val height = requireView().findViewById<RadioButton>(R.id.rb_bussiness_choose).height
            // getLocationOnScreen gives the button's top-left corner, so the popup's left edge is
            // placed one popup-width to the left of the button and its top 3 px below the button's
            // bottom, e.g. a button at (600, 200) 40 px tall with a 300 px popup puts the popup at
            // (300, 243).
            popupWindow.showAtLocation(requireView().findViewById<RadioButton>(R.id.rb_bussiness_choose), Gravity.NO_GRAVITY,
                    x - popupWindow.popupWindow.width,
                    y + height + 3)
        }
    }
    //初始化品牌销售筛选事业部
    private fun initPopupWindow() {
        popupWindow = initMenuPopupWindow(activity, R.layout.popup_window_data_bussiness_select) {
            this.findViewById<TextView>(R.id.data_bussiness_title1).setOnClickListener {
                val rb = requireView().findViewById<RadioButton>(R.id.rb_bussiness_choose)
                // The summary is reloaded only when the chosen label differs from the current
                // text; the popup is dismissed either way.
                if (rb.text.toString() != "总部") {
                    requireView().findViewById<RadioButton>(R.id.rb_bussiness_choose).text = "总部"
                    loadDataAll()
                }
                popupWindow.popupWindow.dismiss()
            }
            this.findViewById<TextView>(R.id.data_bussiness_title2).setOnClickListener {
                val rb = requireView().findViewById<RadioButton>(R.id.rb_bussiness_choose)
                // Selecting this second label makes loadDataAll pass true to getDataAll, because
                // it compares the button text against this same string.
                if (rb.text.toString() != "配送中心") {
                    requireView().findViewById<RadioButton>(R.id.rb_bussiness_choose).text = "配送中心"
                    loadDataAll()
                }
                popupWindow.popupWindow.dismiss()
            }
        }
    }
    private fun initChart() {
        val settings = requireView().findViewById<WebView>(R.id.echart_show).settings
        // JavaScript must be enabled for the later loadUrl("javascript:...") call in loadEchart to
        // run createChart inside the loaded page.
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.allowFileAccess = true
        requireView().findViewById<WebView>(R.id.echart_show).loadUrl("file:///android_asset/barlinechart.html")
    }
    //更新ECHart
    fun loadEchart(isShowDialog:Boolean = false) {
        mDataPresenter.getSaleBrand(isShowDialog) {
            // Shares the refresh spinner with loadDataAll, so whichever callback finishes first
            // stops it.
            if (requireView().findViewById<MySwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing) {
                requireView().findViewById<MySwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
            }
            // A non-empty brand list shows the WebView and sets the title with the item count,
            // e.g. 5 brands give "TOP5"; an empty list hides the chart and shows the placeholder
            // image instead.
            if (it.size > 0) {
                requireView().findViewById<TextView>(R.id.sale_echart_title_tv).text = "本月各品牌销售额、销量情况(TOP${it.size})"
                requireView().findViewById<WebView>(R.id.echart_show).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.imageView).visibility = View.GONE
                val listTotal = it.toList()
                val brandTitleListStr = getBrandChartData(listTotal)
                val barListStr = getDataAllRotate(listTotal, "1")
                val lineListStr = getDataAllRotate(listTotal, "2")
                // The three helper results are pasted as JavaScript literals into one createChart
                // call: bar series from type "1", line series from type "2", brand titles last,
                // with two literal zeros between.
                requireView().findViewById<WebView>(R.id.echart_show).loadUrl("javascript:createChart('bar','销售额(万元)',$barListStr,$lineListStr,${0},${0},$brandTitleListStr);")
            } else {
                requireView().findViewById<WebView>(R.id.echart_show).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.imageView).visibility = View.VISIBLE
            }
        }
    }
    fun loadDataInfo(isShowDialog:Boolean = false) {
        mDataPresenter.getSaleDept(isShowDialog) {
            val titleView = LayoutInflater.from(activity).inflate(R.layout.layout_sale_info_title, null)
            setSpannableString(activity,titleView.findViewById(R.id.sale_amount_tax), "含税销售\n金额(万元)")
            // The table is rebuilt on each response: all rows are removed, then the header and one
            // row per department are added, so repeated refreshes do not stack duplicates.
            requireView().findViewById<LinearLayout>(R.id.sale_info).removeAllViews()
            requireView().findViewById<LinearLayout>(R.id.sale_info).addView(titleView)
            it.forEachIndexed { index, saleDeptBean ->
                val view = LayoutInflater.from(activity).inflate(R.layout.layout_sale_info, null)
                // Rows alternate backgrounds by index, so row 0 is white, row 1 is gray, row 2 is
                // white again.
                if (index % 2 == 0) view.findViewById<ConstraintLayout>(R.id.layout_sale_info_cl).setBackgroundResource(R.color.white)
                else view.findViewById<ConstraintLayout>(R.id.layout_sale_info_cl).setBackgroundResource(R.color.customer_gray_5)

                // A null department code leaves the first line empty, so only the name appears on
                // the second line.
                view.findViewById<TextView>(R.id.sale_title).text = "${saleDeptBean.deptCode?:""}\n${saleDeptBean.deptName}"
                view.findViewById<TextView>(R.id.sale_qty).text = saleDeptBean.saleQty
                view.findViewById<TextView>(com.erp.qiyu.saas.R.id.sale_amount).text = saleDeptBean.saleTaxAmount
                view.findViewById<TextView>(R.id.sale_rate).text = saleDeptBean.saleRatio
                requireView().findViewById<LinearLayout>(R.id.sale_info).addView(view)
            }
        }
    }
    private fun loadDataAll(isShowDialog:Boolean = true) {
        // True only when the button text equals the second popup label; any other text, including
        // the layout's initial text, sends false.
        val rb = requireView().findViewById<RadioButton>(R.id.rb_bussiness_choose).text.toString() == "配送中心"
        mDataPresenter.getDataAll(isShowDialog,rb) {
            if (requireView().findViewById<MySwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing) {
                requireView().findViewById<MySwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
            }
            // The tag is hidden when the amount is null or empty; the amount itself shows "--"
            // only when it is null.
            requireView().findViewById<TextView>(R.id.current_month_data_tag).visibility = if (it.monthSaleAmount.isNullOrEmpty()) View.GONE else View.VISIBLE
            requireView().findViewById<TextView>(R.id.current_month_data).text = "￥${it.monthSaleAmount?:"--"}"
            requireView().findViewById<TextView>(R.id.current_month_profit).text = "￥${it.monthProfitAmount}"
            requireView().findViewById<TextView>(R.id.current_month_profit_rate).text = "${it.monthProfitRate?:"--"}"

            //同比、环比更新与样式更改
            requireView().findViewById<ImageView>(R.id.sale_last_year_iv).visibility = View.GONE
            // A ratio is drawn only when it is present and not "-"; otherwise "--" is shown in
            // white and the arrow stays hidden.
            if (!it.sameRatio.isNullOrEmpty() && it.sameRatio != "-") {
                // A trailing percent sign is stripped before display and parsing, e.g. "12.5%"
                // becomes "12.5", is shown as "12.5%" and, being above zero, gets the up arrow.
                it.sameRatio = if (!it.sameRatio.endsWith("%")) it.sameRatio else it.sameRatio.replace("%", "")
                requireView().findViewById<TextView>(R.id.sale_last_year_data).text = "${it.sameRatio}%"
                requireView().findViewById<ImageView>(R.id.sale_last_year_iv).visibility = View.VISIBLE
                // Exactly zero hides the arrow again after it was made visible above, so "0" shows
                // "0%" with no icon.
                when {
                    it.sameRatio.toDouble() > 0 -> requireView().findViewById<ImageView>(R.id.sale_last_year_iv).setImageResource(R.mipmap.data_fragment_sale_up)
                    it.sameRatio.toDouble() < 0 -> requireView().findViewById<ImageView>(R.id.sale_last_year_iv).setImageResource(R.mipmap.data_fragment_sale_down)
                    else -> requireView().findViewById<ImageView>(R.id.sale_last_year_iv).visibility = View.GONE
                }
            } else {
                requireView().findViewById<TextView>(R.id.sale_last_year_data).setTextColor(this.resources.getColor(R.color.white))
                requireView().findViewById<TextView>(R.id.sale_last_year_data).text = "--"
                requireView().findViewById<ImageView>(R.id.sale_last_year_iv).visibility = View.GONE
            }
            requireView().findViewById<ImageView>(R.id.sale_before_iv).visibility = View.GONE
            // Same handling as the year-on-year ratio, e.g. "-3%" becomes "-3", is shown as "-3%"
            // and gets the down arrow.
            if (!it.ringRatio.isNullOrEmpty() && it.ringRatio != "-") {
                it.ringRatio = if (!it.ringRatio.endsWith("%")) it.ringRatio else it.ringRatio.replace("%", "")
                requireView().findViewById<TextView>(R.id.sale_before_data).text = "${it.ringRatio}%"
                requireView().findViewById<ImageView>(R.id.sale_before_iv).visibility = View.VISIBLE
                when {
                    it.ringRatio.toDouble() > 0 -> requireView().findViewById<ImageView>(R.id.sale_before_iv).setImageResource(R.mipmap.data_fragment_sale_up)
                    it.ringRatio.toDouble() < 0 -> requireView().findViewById<ImageView>(R.id.sale_before_iv).setImageResource(R.mipmap.data_fragment_sale_down)
                    else -> requireView().findViewById<ImageView>(R.id.sale_before_iv).visibility = View.GONE
                }
            } else {
                requireView().findViewById<TextView>(R.id.sale_before_data).setTextColor(this.resources.getColor(R.color.white))
                requireView().findViewById<TextView>(R.id.sale_before_data).text = "--"
                requireView().findViewById<ImageView>(R.id.sale_before_iv).visibility = View.GONE
            }
        }
    }
}
