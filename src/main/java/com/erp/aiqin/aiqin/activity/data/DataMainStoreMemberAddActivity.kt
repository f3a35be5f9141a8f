/*
 * Shows a list of distribution outlets, each with two sale-amount fields for a chosen date range,
 * plus a pie chart drawn by a local HTML page in a WebView. A date popup or two date pickers set
 * the range text, and each change goes through loadDataAndReset to loadData. loadData asks
 * DataPresenter for one page, replaces or appends rows in mDataList, then recomputes the bottom
 * total. Filter values go out to DataFilterActivity in a Bundle and come back through
 * onActivityResult, after which both the list and the chart reload. Header taps only reorder the
 * rows already loaded. initPopupWindow must run before changeDate, because the date labels are
 * read from mDateList.
 */
package com.erp.aiqin.aiqin.activity.data

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.BizdeptBean
import com.velvevo.business.erp.DataPresenter
import com.velvevo.business.erp.DataView
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.getCurrentDate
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
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createDatePickerDialog
import com.erp.aiqin.aiqin.util.getDataLastMonth
import com.erp.aiqin.aiqin.util.getDataLastSixMonths
import com.erp.aiqin.aiqin.util.getDataLastThreeMonths
import com.erp.aiqin.aiqin.util.getDataLastWeek
import com.erp.aiqin.aiqin.util.getPieChartData
import com.erp.aiqin.aiqin.view.MySwipeRefreshLayout
import com.erp.aiqin.aiqin.view.OnPreInterceptTouchEventDelegate
import com.google.android.material.appbar.AppBarLayout

import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import java.util.LinkedHashMap

class DataMainStoreMemberAddActivity : BaseActivity() , DataView {
    private val mDataPresenter = DataPresenter()
    /**
     * Rows currently shown by mAdapter, in display order; loadData fills it page by page and
     * sortAndUpdateData reorders it in place.
     */
    private val mDataList = ArrayList<BizdeptBean>()
    /**
     * Labels from R.array.dataDate, used both by the popup list and as the radio button text;
     * changeDate indexes into it by position.
     */
    val mDateList = arrayListOf<String>()
    private val mFilterList = arrayListOf<String>()
    /**
     * Selected popup entry; 3 is the 近30日 case in changeDate, and -1 marks a range picked by hand,
     * so no popup item is highlighted.
     */
    var mDateListIndex = 3
    private lateinit var mAdapter: CommonAdapter<BizdeptBean>
    private var mDataFilterIndex = 0

    /**
     * Filter ids and names are all empty until DataFilterActivity returns; the ids go to both
     * presenter requests, the names only build the filter summary text.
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

    private var curveType = "1" //1 日销售额；2 月销售额。默认日销售额
    private var productCategoryType = "1"
    private var soGroupId = ""
    private var soGroupName = ""
    private var dateType = "1"
    private var valueType = "1"
    /**
     * sort and no are sent with every list request and are cleared only by loadDataAndReset when
     * isResetNoSort is true.
     */
    private var sort = ""
    private var no = ""
    private var filterContent = ""
    private var storeTotalCount = ""

    private var saleType = "1"

    /**
     * Number of the last page received from the server, with 0 meaning nothing loaded yet;
     * loadData always requests pageIndex + 1.
     */
    var pageIndex = 0

    private var isClickOther = false
    private var isShowSort = false
    private var isShowTaxAmount = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_data_main_store_member_add)
        toolbarStyle(18, "分销机构新增会员", null, null, null, true, null, 0, false, false)
        // Attached before initData, so the view is registered before any request is issued.
        mDataPresenter.attachView(this)
        // Listeners are set up first: initListeners fills mDateList and writes the default date
        // range into the text views that loadData later reads.
        initListeners()
        initData()
    }


    private fun initData() {
        // Saved outlet count, shown in the filter line whenever no filter is active.
        storeTotalCount= getSharedPreString("store_numbers", "")
        isShowTaxAmount = getSharedPreBoolean("IS_SHOW_DATA_SALE_AMOUNT", false)

        val filterContent = findViewById<TextView>(R.id.filter_content)
        filterContent.text = "已关联分销机构：${storeTotalCount}个"
        initAdapter()
        val echartShow = findViewById<WebView>(R.id.echart_show)
        // The chart page is loaded here, before loadCurveData, because the chart is later drawn by
        // calling the page's createChart function.
        initChart(echartShow)
        // First load shows the loading dialog and clears any sort; the chart request below passes
        // false, so only one dialog appears.
        loadDataAndReset(isResetNoSort = true)
        loadCurveData(false)
    }



    private fun initListeners() {
        // Must run before changeDate further down, since changeDate reads mDateList[position] and
        // the list is empty until this fills it.
        initPopupWindow()

        // While the app bar has scrolled up (its top below 0) this reports true, so the swipe
        // layout does not take the gesture as a pull-to-refresh.
        findViewById<MySwipeRefreshLayout>(R.id.refresh).setOnPreInterceptTouchEventDelegate(object : OnPreInterceptTouchEventDelegate {
            override fun shouldDisallowInterceptTouchEvent(ev: MotionEvent): Boolean {
                return findViewById<AppBarLayout>(R.id.home_appbar).top < 0
            }
        })
        findViewById<MySwipeRefreshLayout>(R.id.refresh).setOnRefreshListener { // 刷新
            // Pull-to-refresh reloads page 1 of the list and the chart without a dialog;
            // loadDataAndReset also clears the sort.
            pageIndex = 0
            loadDataAndReset(false)
            loadCurveData(false)
        }
        findViewById<RadioButton>(R.id.rb_date_choose).setOnClickListener {
            // The popup's dismiss listener unchecks this radio button again, so it is only checked
            // while the popup is open.
            popupWindow.showAtLocation(findViewById<RadioButton>(R.id.rb_date_choose), Gravity.BOTTOM)
        }
        findViewById<TextView>(R.id.store_change).setOnClickListener {
            gotoFilter()

        }

        findViewById<TextView>(R.id.toolbar_right_filter).setOnClickListener {
            gotoFilter()
        }


        // Applies the default entry (index 3) so both date fields hold text before initData runs
        // its first load.
        changeDate(mDateListIndex)

        findViewById<TextView>(R.id.tv_date_start).setOnClickListener {//开始时间
            val endTime = findViewById<TextView>(R.id.tv_date_end).text.toString()
            // The start date is capped at the current end date; a reload happens only when the
            // picked value differs from the shown one.
            createDatePickerDialog(this, "开始日期", isMax = true, maxDate = endTime, date = findViewById<TextView>(R.id.tv_date_start).text.toString(), clickListener = object : InputClickListener {
                override fun onClick(msg: String, dialog: Dialog) {
                    if (findViewById<TextView>(R.id.tv_date_start).text != msg) {
                        findViewById<TextView>(R.id.tv_date_start).text = msg
                        findViewById<RadioButton>(R.id.rb_date_choose).text = "自定义"
                        // -1 leaves no popup entry highlighted, and the button text switches to
                        // 自定义 to show a hand-picked range.
                        mDateListIndex = -1
                        loadDataAndReset()
                    }
                }

            })
        }
        findViewById<TextView>(R.id.tv_date_end).setOnClickListener {//结束时间
            val minTime = findViewById<TextView>(R.id.tv_date_start).text.toString()
            val maxTime = getCurrentDate()
            // The picker gets today as its upper bound and the current start date as its lower
            // bound, so the end can never fall before the start.
            createDatePickerDialog(this, "结束日期", true, maxTime, true, minTime, findViewById<TextView>(R.id.tv_date_end).text.toString(), clickListener = object : InputClickListener {
                override fun onClick(msg: String, dialog: Dialog) {
                    if (findViewById<TextView>(R.id.tv_date_end).text != msg) {
                        findViewById<TextView>(R.id.tv_date_end).text = msg
                        findViewById<RadioButton>(R.id.rb_date_choose).text = "自定义"
                        mDateListIndex = -1
                        loadDataAndReset()
                    }
                }

            })
        }




        findViewById<TextView>(R.id.data_info_title1).setOnClickListener {
            // Tapping a header toggles its arrow's check state, which then sets the sort direction
            // in updateIvState: 1 sorts by saleTaxAmount, 2 by ringRatioSaleTaxAmountSub.
            updateIvState(findViewById<VelveVoImageState>(R.id.data_info_title1_iv), 1 , !findViewById<VelveVoImageState>(R.id.data_info_title1_iv).isIsCheck)
        }

        findViewById<TextView>(R.id.data_info_title2).setOnClickListener {
            updateIvState(findViewById<VelveVoImageState>(R.id.data_info_title2_iv), 2 , !findViewById<VelveVoImageState>(R.id.data_info_title2_iv).isIsCheck)
        }


        // The arrow icons call the same path when toggled directly, with the new check state
        // passed in as it.
        findViewById<VelveVoImageState>(R.id.data_info_title1_iv)?.setListener(VelveVoImageState.OnCheckedChangeListener {
            updateIvState(findViewById<VelveVoImageState>(R.id.data_info_title1_iv), 1 , it)
        })
        findViewById<VelveVoImageState>(R.id.data_info_title2_iv)?.setListener(VelveVoImageState.OnCheckedChangeListener {
            updateIvState(findViewById<VelveVoImageState>(R.id.data_info_title2_iv), 2 , it)
        })
    }

    private fun initAdapter() {
        // Binds each outlet row; null amounts show as empty text.
        mAdapter = object : CommonAdapter<BizdeptBean>(this, R.layout.layout_item_member_add, null, mDataList) {
            override fun convert(holder: ViewHolder?, t: BizdeptBean?, position: Int) {
                // Rows alternate background by position: even rows white, odd rows color_f5f5f5.
                if (position % 2 == 0) {
                    holder!!.setBackgroundRes(R.id.data_cl, R.color.white)
                } else {
                    holder!!.setBackgroundRes(R.id.data_cl, R.color.color_f5f5f5)
                }
                // Code and name are shown on two lines in one text view.
                holder.setText(R.id.item_name, "${t!!.deptCode}\n${t.deptName}")
                holder.setText(R.id.item_sale_num, t.saleTaxAmount ?:  "")
                holder.setText(R.id.item_sale_amount, t.ringRatioSaleTaxAmountSub ?: "")
            }
        }
        findViewById<VelveVoRecyclerView>(R.id.recycler_content).recyclerView.layoutManager = LinearLayoutManager(this)
        // Reaching the end of the list requests the next page without a dialog; loadData appends
        // that page because the returned pageIndex is above 1.
        findViewById<VelveVoRecyclerView>(R.id.recycler_content).setAdapter(mAdapter, object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadData(false)
            }

        })
        findViewById<VelveVoRecyclerView>(R.id.recycler_content).isEnabled = true
        // The list's own refresh behaves like pull-to-refresh on the outer layout, but does not
        // reload the chart.
        findViewById<VelveVoRecyclerView>(R.id.recycler_content).setOnRefreshListener {
            pageIndex = 0
            loadDataAndReset(false)
        }
    }

    private fun updateIvState(imageState: VelveVoImageState?, dataType: Int, isCheckShow:Boolean) {

        // Both arrows are first reset to the default icon and unchecked, so only the tapped column
        // ends up showing a direction.
        findViewById<VelveVoImageState>(R.id.data_info_title1_iv).setNoCheckedDrawable(R.mipmap.data_up_down_default)
        findViewById<VelveVoImageState>(R.id.data_info_title2_iv).setNoCheckedDrawable(R.mipmap.data_up_down_default)
        findViewById<VelveVoImageState>(R.id.data_info_title1_iv).setCheck(false)
        findViewById<VelveVoImageState>(R.id.data_info_title2_iv).setCheck(false)

        // The tapped arrow's unchecked icon becomes data_up, so after setCheck(false) it still
        // shows an ascending arrow instead of the neutral one.
        imageState!!.setNoCheckedDrawable(R.mipmap.data_up)
        imageState.setCheck(isCheckShow)
        val mapList = arrayListOf<Pair<Double, BizdeptBean>>()
        if(dataType == 1){
            for (bean in mDataList) {
                try {
                    // Empty or "-" amounts count as 0.0, so such rows sort as zero; for example
                    // "-", "5" and "12.3" sorted descending give 12.3, 5, then "-".
                    mapList.add(Pair( if (bean.saleTaxAmount.isNullOrEmpty() || bean.saleTaxAmount == "-") {
                        0.0
                    } else {
                        bean.saleTaxAmount!!.toDouble()
                    }, bean))
                } catch (e: Exception) {

                }
            }
            sortAndUpdateData(isCheckShow, mapList)
        } else if(dataType == 2){
            for (bean in mDataList) {
                try {
                    mapList.add(Pair(if (bean.ringRatioSaleTaxAmountSub.isNullOrEmpty() || bean.ringRatioSaleTaxAmountSub == "-") {
                        0.0
                    } else {
                        bean.ringRatioSaleTaxAmountSub!!.toDouble()
                    }, bean))
                } catch (e: Exception) {
                    // For the second column a value that cannot be parsed is kept as 0.0, so no
                    // row is lost.
                    mapList.add(Pair(0.0, bean))
                }
            }
            sortAndUpdateData(isCheckShow, mapList)
        }
    }

    /**
     * Sorts only the rows already loaded, with no server request; a page loaded later is appended
     * after them in server order.
     */
    private fun sortAndUpdateData(isCheckShow: Boolean, mapList: ArrayList<Pair<Double, BizdeptBean>>) {
        Collections.sort(mapList, object : Comparator<Pair<Double, BizdeptBean>> {
            override fun compare(o1: Pair<Double, BizdeptBean>, o2: Pair<Double, BizdeptBean>): Int {
                // A checked arrow gives descending order (largest first); unchecked gives
                // ascending.
                return if (isCheckShow) {
                    o2.first.compareTo(o1.first)
                } else {
                    o1.first.compareTo(o2.first)
                }
            }
        })
        // mDataList is the adapter's backing list, so it is refilled in place instead of being
        // replaced.
        mDataList.clear()
        for (s in mapList) {
            mDataList.add(s.second)
        }
        // Scrolls to the top so the first sorted row is visible, then redraws all rows.
        findViewById<VelveVoRecyclerView>(R.id.recycler_content).recyclerView.scrollToPosition(0)
        findViewById<VelveVoRecyclerView>(R.id.recycler_content).notifyDataSetChanged()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initChart(echartShow: WebView?) {
        val settings = echartShow!!.settings
        // JavaScript must be enabled because loadCurveData draws the chart by running
        // javascript:createChart in this page.
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.allowFileAccess = true

        // Local asset page that defines the chart script; it has to be loaded before createChart
        // can be called.
        echartShow.loadUrl("file:///android_asset/piechart.html")
    }

    private fun gotoFilter() {
        // Sends all fourteen current filter ids and names, so the filter screen opens with the
        // current choices; its result returns through onActivityResult.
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

    private lateinit var popupWindow: VelveVoPopupWindow
    private var popuList: LinkedHashMap<String, String>? = null

    private fun initPopupWindow() {
        val dataDate = resources.getStringArray(R.array.dataDate)
        for (date in dataDate) {
            mDateList.add(date)
        }
        // Dismissing the popup, by item click or otherwise, unchecks rb_date_choose.
        popupWindow = object : VelveVoPopupWindow(this, layoutRes = R.layout.popup_window_recyclerview, dismissListener = PopupWindow.OnDismissListener {
            findViewById<RadioButton>(R.id.rb_date_choose).isChecked = false
        }) {
            override fun initView(contentView: View) {
                // The list inside the popup comes from the popup_window_recyclerview layout.
                val recyclerView = contentView.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler)
                /* init adapter */
                val adapter = object : CommonAdapter<String>(context, R.layout.popup_window_recycler_item_text, null, mDateList) {
                    override fun convert(holder: ViewHolder?, t: String?, position: Int) {
                        holder?.setText(R.id.text, t)

                        // Highlights the entry matching mDateListIndex; after a custom date pick
                        // (-1) none is highlighted.
                        if (mDateListIndex == position) {
                            holder?.setTextColorRes(R.id.text, R.color.colorPrimary)
                        } else {
                            holder?.setTextColorRes(R.id.text, R.color.label_text)
                        }

                        holder?.setItemOnClickListener(View.OnClickListener {
                            // Choosing the entry already selected only closes the popup; a new
                            // entry updates the dates, reloads page 1 with the sort cleared, and
                            // redraws the list to move the highlight.
                            if (mDateListIndex != position) {
                                changeDate(position)
                                loadDataAndReset()
                                notifyDataSetChanged()
                            }
                            popupWindow.dismiss()
                        })
                    }
                }
                /* set data to list & adapter */
                recyclerView.layoutManager = LinearLayoutManager(this@DataMainStoreMemberAddActivity)
                recyclerView.addItemDecoration(LineLinearLayoutDecoration(32F, 32F))
                recyclerView.adapter = adapter

            }
        }
    }

    /**
     * Writes the range for a popup entry into the two date text views as yyyy.MM.dd; loadData
     * later turns the dots into dashes, so the server gets yyyy-MM-dd.
     */
    fun changeDate(position: Int) {
        when (position) {
            0 -> {// 昨日
                findViewById<TextView>(R.id.tv_date_start).text = getYesterday("yyyy.MM.dd")
                findViewById<TextView>(R.id.tv_date_end).text = getYesterday("yyyy.MM.dd")
            }
            1 -> {// 前日
                findViewById<TextView>(R.id.tv_date_start).text = getDayBeforeYesterday("yyyy.MM.dd")
                findViewById<TextView>(R.id.tv_date_end).text = getDayBeforeYesterday("yyyy.MM.dd")
            }
            2 -> {// 近7日
                findViewById<TextView>(R.id.tv_date_start).text = getDataLastWeek("yyyy.MM.dd")
                // Rolling ranges (entries 2 to 4) end yesterday, not today.
                findViewById<TextView>(R.id.tv_date_end).text = getYesterday("yyyy.MM.dd")
            }
            3 -> {// 近30日
                findViewById<TextView>(R.id.tv_date_start).text = getDataLastMonth("yyyy.MM.dd")
                findViewById<TextView>(R.id.tv_date_end).text = getYesterday("yyyy.MM.dd")
            }
            4 -> {// 近90日
                findViewById<TextView>(R.id.tv_date_start).text = getDataLastThreeMonths("yyyy.MM.dd")
                findViewById<TextView>(R.id.tv_date_end).text = getYesterday("yyyy.MM.dd")
            }
            5 -> {// 本月
                findViewById<TextView>(R.id.tv_date_start).text = getFirstDayInMonth(0, "yyyy.MM.dd")
                // 本月 is the only entry whose end date comes from parseDateToString with no date
                // argument.
                findViewById<TextView>(R.id.tv_date_end).text = parseDateToString(format = "yyyy.MM.dd")
            }
            6 -> {// 上月
                findViewById<TextView>(R.id.tv_date_start).text = getFirstDayInMonth(-1, "yyyy.MM.dd")
                findViewById<TextView>(R.id.tv_date_end).text = getLastDayInMonth(-1, "yyyy.MM.dd")
            }
            7 -> {// 上上月
                findViewById<TextView>(R.id.tv_date_start).text = getFirstDayInMonth(-2, "yyyy.MM.dd")
                findViewById<TextView>(R.id.tv_date_end).text = getLastDayInMonth(-2, "yyyy.MM.dd")
            }

        }

        // Updated for every position, including those without a date case, so position must be a
        // valid index into mDateList.
        findViewById<RadioButton>(R.id.rb_date_choose).text = mDateList[position]
        mDateListIndex = position
    }


    /**
     * Chart data does not follow the list's date fields: with curveType "1" it covers the last
     * week to yesterday on the daily path, otherwise about six months on the monthly path.
     */
    fun loadCurveData(isShowDialog: Boolean = true)  {
        var startDate: String
        var endDate: String
        var urlPath = "";
        var unit = "元"
        if (curveType == "1") {// 日
            unit = "元"
            startDate = getDataLastWeek("yyyy-MM-dd")
            endDate = getYesterday("yyyy-MM-dd")
            urlPath = "/analysis/dc/so/sale/date/"

        } else {// 月
            unit = "万元"
            startDate = getDataLastSixMonths("yyyy-MM-dd")
            endDate = getYesterday("yyyy-MM-dd")
            urlPath = "/analysis/dc/so/sale/month/"

        }
        // Uses the same six filter ids as the list request, but not the sort, no or soGroupId.
        mDataPresenter.getSaleDateAndMonth(isShowDialog, urlPath, startDate, endDate, soId, parentId, fsoPropertyId, districtId, categoryId, salePerformanceId , {
            // A non-empty result shows the WebView and hides the placeholder image; an empty one
            // does the opposite.
            if (it.isNotEmpty()) {
                val echartShow = findViewById<WebView>(R.id.echart_show)
                echartShow.visibility = View.VISIBLE
                val imageView = findViewById<ImageView>(R.id.imageView)
                imageView.visibility = View.GONE

                LogUtil_d("getSaleDateAndMonth", "=============lineData:" + getPieChartData(it, saleType = saleType))
                unit= if(saleType=="2"){
                    ""
                } else{
                    "(${unit})"
                }

                // The pie data is built from the result and saleType and placed straight into the
                // script call as createChart's third argument.
                findViewById<WebView>(R.id.echart_show).loadUrl("javascript:createChart('pie','75%',${getPieChartData(it, saleType = saleType)});")
            } else {
                val echartShow = findViewById<WebView>(R.id.echart_show)
                echartShow.visibility = View.GONE
                val imageView = findViewById<ImageView>(R.id.imageView)
                imageView.visibility = View.VISIBLE
            }
        })
    }



    /**
     * Every reload that must start from page 1 goes through here; pageIndex is set to 0 so
     * loadData asks for page 1.
     */
    private fun loadDataAndReset(isShowDialog: Boolean = true, isResetNoSort: Boolean = true) {
        pageIndex = 0
        if (isResetNoSort) {
            sort = ""//重置排序
            no = ""//重置排序
        }
        loadData(isShowDialog)
    }

    /**
     * isShowDialog:是否显示加载框
     */
    fun loadData(isShowDialog: Boolean = true) {
        // Date text is stored as yyyy.MM.dd; replacing the dots gives the yyyy-MM-dd form sent to
        // the server.
        var startTime = findViewById<TextView>(R.id.tv_date_start).text.toString().replace(".", "-")
        var endTime = findViewById<TextView>(R.id.tv_date_end).text.toString().replace(".", "-")
        // Requests page pageIndex + 1; the server's returned pageIndex, not the requested one,
        // decides whether rows replace or extend the list.
        mDataPresenter.getSoSaleList(isShowDialog, startTime, endTime, soId, parentId, fsoPropertyId, districtId, categoryId, salePerformanceId,no,sort, pageIndex + 1, successCallback = {
            if (findViewById<MySwipeRefreshLayout>(R.id.refresh).isRefreshing)
                findViewById<MySwipeRefreshLayout>(R.id.refresh).isRefreshing = false
            pageIndex = it.pageIndex
            if (pageIndex == 1) {
                // Page 1 replaces everything, so a reload never mixes old and new rows.
                mDataList.clear()
                mDataList.addAll(it.datas)
                findViewById<VelveVoRecyclerView>(R.id.recycler_content).notifyDataSetChanged(it.totalPage, pageIndex)
            } else {
                // Later pages are appended; the old size and page size let the recycler insert
                // only the new range.
                val beforeSize = mDataList.size
                val size = it.datas.size
                mDataList.addAll(it.datas)
                findViewById<VelveVoRecyclerView>(R.id.recycler_content).notifyItemRangeInserted(it.totalPage, it.pageIndex, beforeSize, size)
            }

            //计算汇总
            var tempSaleTaxAmount = BigDecimal("0")
            for (bean in mDataList) {
                // Empty or "-" amounts add 0; for example "12.50", "-" and "3" sum to 15.50.
                // BigDecimal keeps the decimal digits exact.
                val temp = if (bean.saleTaxAmount.isNullOrEmpty() || bean.saleTaxAmount == "-") {
                    "0"
                } else {
                    bean.saleTaxAmount!!
                }
                // A saleTaxAmount that is neither empty, "-" nor a number makes BigDecimal throw
                // here.
                tempSaleTaxAmount = tempSaleTaxAmount.add(BigDecimal(temp))
            }

            if (mDataList.size > 0) {

                // The total covers every row loaded so far, not just the latest page.
                findViewById<TextView>(R.id.data_info_bottom1).text = tempSaleTaxAmount.toString()


                // The bottom total bar is shown only while at least one row is loaded.
                findViewById<ConstraintLayout>(R.id.data_bottom).visibility = View.VISIBLE
            } else {
                findViewById<ConstraintLayout>(R.id.data_bottom).visibility = View.GONE
            }
        })
    }


    var format = DecimalFormat("######,##0.00")


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any returned Intent is treated as a filter result, whatever the request or result code.
        if (data != null) {
            loadFilterData(data)
        }
    }

    private fun loadFilterData(data: Intent) {
        // The filter screen must return all fourteen extras; a missing one makes the !! throw.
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
        // filterTips keeps only the last active filter's label and is shown only when exactly one
        // filter is set; with several, the names joined by "/" are shown instead.
        var filterTips = ""
        var filterCount = 0
        filterContent = ""
        if (soId.isNotEmpty()) {
            filterCount++
            filterTips = "分销机构：${soName}"
            filterContent = "${soName}/"
        }
        if (parentId.isNotEmpty()) {
            filterCount++
            filterTips = "所属管理区域：${parentName}"
            filterContent = "${filterContent}${parentName}/"
        }
        if (fsoPropertyId.isNotEmpty()) {
            filterCount++
            filterTips = "属性：${fsoPropertyName}"
            filterContent = "${filterContent}${fsoPropertyName}/"
        }
        if (districtId.isNotEmpty()) {
            filterCount++
            filterTips = "城市级别：${districtName}"
            filterContent = "${filterContent}${districtName}/"
        }
        if (categoryId.isNotEmpty()) {
            filterCount++
            filterTips = "分销机构类别：${categoryName}"
            filterContent = "${filterContent}${categoryName}/"
        }
        if (salePerformanceId.isNotEmpty()) {
            filterCount++
            filterTips = "业绩级别：${salePerformanceName}"
            filterContent = "${filterContent}${salePerformanceName}/"
        }
        if (soGroupId.isNotEmpty()) {
            filterCount++
            filterTips = "自定义分组：${soGroupName}"
            filterContent = "${filterContent}${soGroupName}/"
        }
        if (filterCount == 0) {//没有选中的
            findViewById<TextView>(R.id.filter_content).text = "已关联分销机构：${storeTotalCount}个"
        } else if (filterCount == 1) {
            findViewById<TextView>(R.id.filter_content).text = filterTips
        } else if (filterCount > 1) {
            // The trailing slash is cut off; for example soName "A" and districtName "B" build
            // "A/B/", shown as "A/B".
            val lastxiegang= filterContent.lastIndexOf("/")
            filterContent=  filterContent.substring( 0, lastxiegang)
            findViewById<TextView>(R.id.filter_content).text = filterContent
        }
        // Restarts at page 1 with a dialog but calls loadData directly, so the current sort and no
        // values are kept.
        pageIndex = 0
        loadData()
        loadCurveData(false)
    }


}
