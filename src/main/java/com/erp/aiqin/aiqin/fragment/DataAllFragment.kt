/*
 * Builds the sales overview screen, which has a header of monthly sales, profit and growth ratios,
 * a brand bar chart drawn by a local HTML page inside a WebView, and a table with one row per
 * department. DataPresenter fetches all three and calls back into loadDataAll, loadEchart and
 * loadDataInfo, which write the results straight into views found through requireView. A popup
 * switches the radio button's text between headquarters and distribution center, and loadDataAll
 * reads that text to pick which data to request. Setup must attach both presenters before any
 * request, and the popup is created inside initData. DeptListPresenter is used only to cache the
 * first store's details and the store count in shared preferences.
 */
package com.erp.aiqin.aiqin.fragment

import android.annotation.SuppressLint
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
import com.velvevo.business.erp.SaleBrandBean
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.createMsgDialog
import com.velvevo.pub.util.getStatusHeight
import com.velvevo.pub.util.getSharedPreBoolean
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.putSharedPreString
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.data.DataMainSaleAnalyseActivity
import com.erp.aiqin.aiqin.activity.data.DataMainSaleInfoListActivity
import com.erp.aiqin.aiqin.activity.data.DataMainSaleTopActivity
import com.erp.aiqin.aiqin.activity.data.DataSaleInfoListActivity
import com.erp.aiqin.aiqin.activity.data.DataSaleReportActivity
import com.erp.aiqin.aiqin.activity.data.DataTargetListActivity
import com.erp.aiqin.aiqin.util.getBrandChartData
import com.erp.aiqin.aiqin.util.getDataAllRotate
import com.erp.aiqin.aiqin.util.checkTimeIsUp
import com.erp.aiqin.aiqin.util.initMenuPopupWindow
import com.erp.aiqin.aiqin.util.setSpannableString
import com.erp.aiqin.aiqin.view.MySwipeRefreshLayout

//总览
class DataAllFragment : VelveVoFragment(), DeptListView {
    /**
     * Receives the stored "sp_store_id" value, or an empty string when none is saved, each time
     * initData runs.
     */
    private var soIds: ArrayList<String> = ArrayList()

    /**
     * Assigned in initPopupWindow during initData. The button listener set earlier in
     * initListeners reads it only when tapped, and by then it has been assigned.
     */
    private lateinit var popupWindow: VelveVoPopupWindow
    private val mDataPresenter: DataPresenter = DataPresenter()
    private val deptListPresenter = DeptListPresenter()

    /**
     * Every later view lookup goes through requireView, so the presenter callbacks assume this
     * inflated view still exists when they run.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_data_main, container, false)

    /**
     * Both presenters are attached before initData starts any request. Listeners are wired before
     * the first load so that refresh and popup taps work as soon as data arrives.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mDataPresenter.attachView(this)
        deptListPresenter.attachView(this)
        // Adds the status bar height to the title's existing top margin. For example, a 20px
        // margin with a 72px status bar becomes 92px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val titleParams = requireView().findViewById<TextView>(R.id.tv_title).layoutParams as ConstraintLayout.LayoutParams
            titleParams.setMargins(0, getStatusHeight() + titleParams.topMargin, 0, 0)
            requireView().findViewById<TextView>(R.id.tv_title).layoutParams = titleParams
        }
        initListeners()
        initData()
    }

    /**
     * Sets up the popup, the profit visibility switch and the chart page, then starts the four
     * loads.
     */
    private fun initData() {
        initPopupWindow()
        //根据本地开关决定是否显示当月利润信息
        if (getSharedPreBoolean("IS_SHOW_DATA_SALE_AMOUNT", false)) {
            // The four profit views are shown only when the local flag is true. A missing flag
            // counts as false and hides them.
            requireView().findViewById<TextView>(R.id.current_month_profit_tv).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.current_month_profit_rate_tv).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.current_month_profit).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.current_month_profit_rate).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.current_month_profit_tv).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.current_month_profit_rate_tv).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.current_month_profit).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.current_month_profit_rate).visibility = View.GONE
        }
        // The chart page starts loading here. The chart data request at 87 waits 200 ms, which
        // gives the asset page time to define createChart before the javascript: call arrives.
        initChart()
        soIds.add(getSharedPreString("sp_store_id", ""))
        // The first header load uses the default isShowDialog = true. Chart and table loads run
        // without a dialog.
        loadDataAll()
        Handler().postDelayed({
            loadEchart()
        }, 200)

        loadDataInfo()

        loadStoreList()
    }

    //加载门店列表并缓存第一个门店的信息
    private fun loadStoreList() {
        // Requests page 0 of the department list with useStatus "-1" and no dialog. The total
        // count is always cached as text. The first entry's name, id and code are cached only when
        // the list is non-null and non-empty, so an empty result leaves earlier cached values in
        // place.
        deptListPresenter.deptList("https://android.erp.example/api/auth/bizdepts", pageIndex = 0, useStatus = "-1", isShowDialog = false) {
            putSharedPreString("store_numbers", it.totalCount.toString())
            if (it.datas != null && it.datas.size > 0) {
                putSharedPreString("store_first_name", it.datas[0].name)
                putSharedPreString("store_first_id", it.datas[0].id)
                putSharedPreString("store_code", it.datas[0].code)
            }
        }
    }

    private fun initListeners() {
        requireView().findViewById<MySwipeRefreshLayout>(R.id.swipe_refresh).setColorSchemeResources(R.color.customer_blue)
        // A pull to refresh reloads all three sections without loading dialogs. The spinner is
        // cleared by the loadDataAll and loadEchart callbacks, and loadDataInfo does not touch it.
        requireView().findViewById<MySwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener {
            loadDataAll(false)
            loadEchart()
            loadDataInfo()
        }

        requireView().findViewById<RadioButton>(R.id.rb_bussiness_choose).setOnClickListener {
            val location = intArrayOf(0, 0)
            //获取在屏幕上的绝对坐标
            requireView().findViewById<RadioButton>(R.id.rb_bussiness_choose).getLocationOnScreen(location)
            // Worked example: with the button at (600, 300), height 80 and a popup width of 250,
            // the popup is shown at (350, 383).
            val x = location[0]
            val y = location[1]
            val w = requireView().findViewById<RadioButton>(R.id.rb_bussiness_choose).width
            val h = requireView().findViewById<RadioButton>(R.id.rb_bussiness_choose).height
            //弹窗右边与按钮左边对齐，显示在按钮下方
            popupWindow.showAtLocation(requireView().findViewById<RadioButton>(R.id.rb_bussiness_choose), Gravity.NO_GRAVITY, x - popupWindow.popupWindow.width, y + h + 3)
        }

        //销售分析
        requireView().findViewById<TextView>(R.id.data_fragment_main_sale_analyse).setOnClickListener { jumpNewPage(activity!!, DataMainSaleAnalyseActivity::class.java) }
        //销售信息
        requireView().findViewById<TextView>(R.id.data_fragment_main_sale_info).setOnClickListener { jumpNewPage(activity!!, DataMainSaleInfoListActivity::class.java) }
        //业务销售分析
        requireView().findViewById<TextView>(R.id.data_fragment_bussiness_sale_analyse).setOnClickListener {
            // Opens the same screen as the sale analysis entry above, and differs only by the
            // isBussiness = true extra. The info entry below follows the same pattern.
            val bundle = Bundle()
            bundle.putBoolean("isBussiness", true)
            jumpNewPage(activity!!, DataMainSaleAnalyseActivity::class.java, bundle)
        }
        //业务销售信息
        requireView().findViewById<TextView>(R.id.data_fragment_bussiness_sale_info).setOnClickListener {
            val bundle = Bundle()
            bundle.putBoolean("isBussiness", true)
            jumpNewPage(activity!!, DataMainSaleInfoListActivity::class.java, bundle)
        }
        //商品top
        requireView().findViewById<TextView>(R.id.data_fragment_main_sale_top).setOnClickListener { jumpNewPage(activity!!, DataMainSaleTopActivity::class.java) }
        //店铺汇报
        requireView().findViewById<TextView>(R.id.data_fragment_store_report).setOnClickListener { jumpNewPage(activity!!, DataSaleReportActivity::class.java) }
        //店铺信息
        requireView().findViewById<TextView>(R.id.data_fragment_store_info).setOnClickListener { jumpNewPage(activity!!, DataSaleInfoListActivity::class.java) }
        //目标检查
        requireView().findViewById<TextView>(R.id.data_target_check).setOnClickListener { jumpNewPage(activity!!, DataTargetListActivity::class.java) }
        //备注
        requireView().findViewById<ImageView>(R.id.toolbar_title_comments).setOnClickListener { createMsgDialog(activity!!, "温馨提示", getString(R.string.data_comments), false) }

        //checkTimeIsUp 为 false 时隐藏以下门店板块
        if (!checkTimeIsUp()) {
            // Only visibility changes here. The toast listeners below are still attached, so they
            // respond whenever these items are visible.
            requireView().findViewById<TextView>(R.id.data_fragment_store_state_operation).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.data_fragment_store_kind_sale).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.data_fragment_store_member_add).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.data_fragment_store_visitor_analyse).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.data_fragment_store_settle_analyse).visibility = View.GONE
        }
        //门店-门店经营情况
        requireView().findViewById<TextView>(R.id.data_fragment_store_state_operation).setOnClickListener { showToast("开发中...") }

        //门店-店铺分类销售
        requireView().findViewById<TextView>(R.id.data_fragment_store_kind_sale).setOnClickListener { showToast("开发中...") }
        //门店-门店会员新增力度
        requireView().findViewById<TextView>(R.id.data_fragment_store_member_add).setOnClickListener { showToast("开发中...") }
        //门店-门店客流分析
        requireView().findViewById<TextView>(R.id.data_fragment_store_visitor_analyse).setOnClickListener { showToast("开发中...") }
        //门店-利润分析
        requireView().findViewById<TextView>(R.id.data_fragment_store_settle_analyse).setOnClickListener { showToast("开发中...") }
    }

    //初始化业务选择PopupWindow
    private fun initPopupWindow() {
        // Each option sets the button text and reloads the header only when the text actually
        // changes, so choosing the current option just closes the popup. The reload uses the
        // default loading dialog.
        popupWindow = initMenuPopupWindow(activity!!, R.layout.popup_window_data_bussiness_select) {
            findViewById<TextView>(R.id.data_bussiness_title1).setOnClickListener { _ ->
                if (requireView().findViewById<RadioButton>(R.id.rb_bussiness_choose).text.toString() != "总部") {
                    requireView().findViewById<RadioButton>(R.id.rb_bussiness_choose).text = "总部"

                    loadDataAll()
                }

                popupWindow.popupWindow.dismiss()
            }
            findViewById<TextView>(R.id.data_bussiness_title2).setOnClickListener { _ ->
                if (requireView().findViewById<RadioButton>(R.id.rb_bussiness_choose).text.toString() != "配送中心") {
                    requireView().findViewById<RadioButton>(R.id.rb_bussiness_choose).text = "配送中心"
                    loadDataAll()
                }

                popupWindow.popupWindow.dismiss()
            }
        }
    }

    /**
     * Enables JavaScript because loadEchart draws the chart by calling createChart, a function
     * defined in the local asset page, through a javascript: URL.
     */
    private fun initChart() {
        //获取WebView
        val webSettings = requireView().findViewById<WebView>(R.id.echart_show).settings

        //开启JavaScript支持
        webSettings.javaScriptEnabled = true
        // 支持通过JS打开新窗口
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.allowFileAccess = true
        //加载本地图表页面
        requireView().findViewById<WebView>(R.id.echart_show).loadUrl("file:///android_asset/barlinechart.html")
    }

    /**
     * Fetches the brand sales list. A non-empty list is drawn in the WebView and hides the
     * placeholder image. An empty list hides the WebView and shows the image instead.
     */
    fun loadEchart(isShowDialog: Boolean = false) {
        mDataPresenter.getSaleBrand(isShowDialog) {
            // Stops the refresh spinner whatever the result, so a pull to refresh ends even when
            // the list is empty.
            if (requireView().findViewById<MySwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing) requireView().findViewById<MySwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false

            if (it.size > 0) {
                // The title shows the number of brands returned; for example, 5 entries gives
                // "TOP5".
                requireView().findViewById<TextView>(R.id.sale_echart_title_tv).text = "本月各品牌销售额、销量情况(TOP${it.size})"
                requireView().findViewById<WebView>(R.id.echart_show).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.imageView).visibility = View.GONE
                // Copies the result into an ArrayList because that is the type the chart helper
                // functions take.
                val dataList = ArrayList(it) as ArrayList<SaleBrandBean>

                val arr = getBrandChartData(dataList)
                // The helper's selectors "1" and "2" produce the two series passed as
                // createChart's third and fourth arguments. getBrandChartData supplies the last
                // argument.
                val arr2 = getDataAllRotate(dataList, "1")
                val arr3 = getDataAllRotate(dataList, "2")
                // The arrays are placed into the script text through their string form, so the
                // helpers must return text that is already valid JavaScript.
                requireView().findViewById<WebView>(R.id.echart_show).loadUrl("javascript:createChart('bar','销售额(万元)',${arr2},${arr3},0,0,${arr});")
            } else {
                requireView().findViewById<WebView>(R.id.echart_show).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.imageView).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Rebuilds the department table on each response: one header row followed by one row per
     * department. An empty list leaves just the header.
     */
    fun loadDataInfo(isShowDialog: Boolean = false) {
        mDataPresenter.getSaleDept(isShowDialog) {
            val sView = LayoutInflater.from(activity).inflate(R.layout.layout_sale_info_title, null)
            setSpannableString(activity!!, sView.findViewById(R.id.sale_amount_tax), "含税销售\n金额(万元)")
            // Clearing the container first keeps repeated refreshes from stacking duplicate rows.
            requireView().findViewById<LinearLayout>(R.id.sale_info).removeAllViews()
            requireView().findViewById<LinearLayout>(R.id.sale_info).addView(sView)

            it.forEachIndexed { index, saleDeptBean ->
                val view = LayoutInflater.from(activity).inflate(R.layout.layout_sale_info, null)
                // Rows alternate starting from white: index 0 is white, 1 is gray, 2 is white
                // again.
                if (index % 2 == 0)
                    view.findViewById<ConstraintLayout>(R.id.layout_sale_info_cl).setBackgroundResource(R.color.white)
                else
                    view.findViewById<ConstraintLayout>(R.id.layout_sale_info_cl).setBackgroundResource(R.color.customer_gray_5)

                // A null deptCode leaves the first line empty. For example, code "D01" and name
                // "North" display as "D01\nNorth".
                view.findViewById<TextView>(R.id.sale_title).text = "${saleDeptBean.deptCode ?: ""}\n${saleDeptBean.deptName}"
                view.findViewById<TextView>(R.id.sale_qty).text = saleDeptBean.saleQty
                view.findViewById<TextView>(com.erp.qiyu.saas.R.id.sale_amount).text = saleDeptBean.saleTaxAmount
                view.findViewById<TextView>(R.id.sale_rate).text = saleDeptBean.saleRatio
                requireView().findViewById<LinearLayout>(R.id.sale_info).addView(view)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun loadDataAll(isShowDialog: Boolean = true) {
        // True only when the button text is exactly "配送中心". Any other text, including the layout's
        // starting text, requests headquarters data.
        val bData = requireView().findViewById<RadioButton>(R.id.rb_bussiness_choose).text.toString() == "配送中心"

        // Fills the header figures and the two growth ratios. The callback also ends the refresh
        // spinner.
        mDataPresenter.getDataAll(isShowDialog, bData) {
            if (requireView().findViewById<MySwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing) requireView().findViewById<MySwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false

            // The tag next to the monthly sales figure is hidden when the amount is null or empty.
            requireView().findViewById<TextView>(R.id.current_month_data_tag).visibility = if (it.monthSaleAmount.isNullOrEmpty()) View.GONE else View.VISIBLE

            // A null amount displays as "￥--", and a null profit rate displays as "--".
            requireView().findViewById<TextView>(R.id.current_month_data).text = "￥${it.monthSaleAmount?:"--"}"
            requireView().findViewById<TextView>(R.id.current_month_profit).text = "￥${it.monthProfitAmount}"
            requireView().findViewById<TextView>(R.id.current_month_profit_rate).text =  it.monthProfitRate?:"--"

            //同比本月销售额
            requireView().findViewById<ImageView>(R.id.sale_last_year_iv).visibility = View.GONE
            // The ratio is handled only when it is neither empty nor "-". A trailing "%" is
            // removed and then added back for display, so "12.5%" and "12.5" both show as "12.5%".
            // The stripped value is also written back into the response object.
            if (!it.sameRatio.isNullOrEmpty() && it.sameRatio != "-") {
                it.sameRatio = if (it.sameRatio.endsWith("%")) it.sameRatio.replace("%", "") else it.sameRatio

                requireView().findViewById<TextView>(R.id.sale_last_year_data).text = it.sameRatio + "%"
                requireView().findViewById<ImageView>(R.id.sale_last_year_iv).visibility = View.VISIBLE
                // The sign picks the arrow: "12.5" shows the up icon, "-3" shows the down icon,
                // and "0" hides the icon.
                when {
                    it.sameRatio.toDouble() > 0 -> requireView().findViewById<ImageView>(R.id.sale_last_year_iv).setImageResource(R.mipmap.data_fragment_sale_up)
                    it.sameRatio.toDouble() < 0 -> requireView().findViewById<ImageView>(R.id.sale_last_year_iv).setImageResource(R.mipmap.data_fragment_sale_down)
                    else -> requireView().findViewById<ImageView>(R.id.sale_last_year_iv).visibility = View.GONE
                }
            } else {
                // With no usable ratio, the text turns white and shows "--", and the arrow stays
                // hidden.
                requireView().findViewById<TextView>(R.id.sale_last_year_data).setTextColor(resources.getColor(R.color.white))
                requireView().findViewById<TextView>(R.id.sale_last_year_data).text = "--"
                requireView().findViewById<ImageView>(R.id.sale_last_year_iv).visibility = View.GONE
            }

            //环比本月销售额
            requireView().findViewById<ImageView>(R.id.sale_before_iv).visibility = View.GONE
            // Applies the same rules as the year-on-year block above, to the month-on-month ratio
            // and its own views.
            if (!it.ringRatio.isNullOrEmpty() && it.ringRatio != "-") {
                it.ringRatio = if (it.ringRatio.endsWith("%")) it.ringRatio.replace("%", "") else it.ringRatio

                requireView().findViewById<TextView>(R.id.sale_before_data).text = it.ringRatio + "%"
                requireView().findViewById<ImageView>(R.id.sale_before_iv).visibility = View.VISIBLE
                when {
                    it.ringRatio.toDouble() > 0 -> requireView().findViewById<ImageView>(R.id.sale_before_iv).setImageResource(R.mipmap.data_fragment_sale_up)
                    it.ringRatio.toDouble() < 0 -> requireView().findViewById<ImageView>(R.id.sale_before_iv).setImageResource(R.mipmap.data_fragment_sale_down)
                    else -> requireView().findViewById<ImageView>(R.id.sale_before_iv).visibility = View.GONE
                }
            } else {
                requireView().findViewById<TextView>(R.id.sale_before_data).setTextColor(resources.getColor(R.color.white))
                requireView().findViewById<TextView>(R.id.sale_before_data).text = "--"
                requireView().findViewById<ImageView>(R.id.sale_before_iv).visibility = View.GONE
            }
        }
    }

    /**
     * Only "change_all_store" is handled; it reloads the header with a loading dialog. Other types
     * and the remaining parameters are ignored.
     */
    override fun receive(type: String, list: List<String>?, orderQty: String, index: Int, any: Any?) {
        when (type) {
            "change_all_store" -> {
                loadDataAll()

            }
        }
    }
}
