/*
 * Shows a settlement analysis screen with a paged table of organizations, a totals row under three
 * numeric columns, and a pie chart drawn inside a WebView. onCreate attaches the DataPresenter and
 * wires listeners, which also fills the date presets and sets the default range. It then reads
 * store settings from shared preferences and sends the first list and chart requests. The list
 * query takes its dates from the two date TextViews and its filter ids from fields that
 * DataFilterActivity fills through onActivityResult. Tapping a column header reorders the rows
 * already loaded, while any date or filter change resets pageIndex and reloads from page one.
 */
package com.erp.aiqin.aiqin.activity.data

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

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
import java.util.Collections
import java.util.Comparator

class DataMainStoreSettleAnalyseActivity : BaseActivity(), DataView {

    private var isShowSort = false
    private val mDataPresenter = DataPresenter()
    private var isShowTaxAmount = false
    private lateinit var mAdapter: CommonAdapter<BizdeptBean>
    private lateinit var popupWindow: VelveVoPopupWindow//日期弹窗
    /**
     * Page index last reported by the server; 0 means nothing is loaded yet. loadData always
     * requests pageIndex + 1, so 0 asks for page 1 and replaces the list, while 1 asks for page 2
     * and appends to it.
     */
    var pageIndex = 0

    /**
     * Backing list for mAdapter. loadData fills it page by page, and sortAndUpdateData reorders it
     * in place.
     */
    private val mDataList = arrayListOf<BizdeptBean>()
    private var mDataFilterIndex = 0
    private var isClickOther = false
    /**
     * Preset labels taken from R.array.dataDate. A position in this list is the case number that
     * changeDate switches on.
     */
    internal val mDateList = arrayListOf<String>()
    private val mFilterList = arrayListOf<String>()
    private lateinit var popuList: LinkedHashMap<String, String>
    /**
     * Selected date preset. It starts at 3, the range from getDataLastMonth to yesterday, and
     * becomes -1 when a custom start or end date is picked, so no popup row is highlighted.
     */
    internal var mDateListIndex = 3

    /**
     * Store id read from preferences. It is compared with one fixed id to decide which filter
     * controls are visible, which name the header shows and whether soId starts empty.
     */
    private var id_2 = ""
    /**
     * Organization filter sent with every list and chart request. It starts empty for the fixed id
     * and as the store's own id otherwise, and it is replaced by whatever the filter page returns.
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
     * Chart mode. "1" requests daily data over the last week; any other value requests monthly
     * data over the last six months.
     */
    private var curveType = "1"
    private var productCategoryType = "1"
    private var soGroupId = ""
    private var soGroupName = ""
    private var dateType = "1"
    private var valueType = "1"
    private var sort = ""
    private var no = ""
    private var filterContent = ""
    private var storeTotalCount = ""
    private var saleType = "1"//1销售额 2占比
    var format = DecimalFormat("######,##0.00")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_data_main_store_settle_analyse)
        toolbarStyle(18, "分销机构结算分析", null, null, null, true, null, 0, false, false)
        // The presenter is attached before initData sends the first requests through it.
        mDataPresenter.attachView(this)
        // initListeners must run before initData because it fills mDateList and calls changeDate.
        // That way the date TextViews already hold the default range when loadDataAndReset reads
        // them.
        initListeners()
        initData()
    }

    private fun initData() {
        storeTotalCount = getSharedPreString("store_numbers", "")
        isShowTaxAmount = getSharedPreBoolean("IS_SHOW_DATA_SALE_AMOUNT", false)
        id_2 = getSharedPreString("sp_store_id", "")

        // For this one stored id the toolbar filter stays visible, soId stays empty and the header
        // uses store_first_name. For any other id both filter entries are hidden and the list is
        // limited to the store's own id.
        if (id_2 == "1001576085070235518") {
            findViewById<TextView>(R.id.toolbar_right_filter).visibility = View.VISIBLE
            findViewById<TextView>(R.id.filter_content).text =
                getSharedPreString("store_code", "") + " " + getSharedPreString("store_first_name", "")
            soId = ""
        } else {
            findViewById<TextView>(R.id.toolbar_right_filter).visibility = View.GONE
            findViewById<TextView>(R.id.store_change).visibility = View.GONE
            findViewById<TextView>(R.id.filter_content).text =
                getSharedPreString("store_code", "") + " " + getSharedPreString("sp_store_name", "")
            soId = id_2
        }

        // The adapter is built before the first load so the result callback has a recycler to
        // notify. The chart page is loaded before loadCurveData so that its script can be called
        // later.
        initAdapter()
        initChart(findViewById(R.id.echart_show))
        // The first list page is loaded with the dialog flag set; the chart is loaded without it.
        loadDataAndReset()
        loadCurveData(false)
    }

    private fun initListeners() {
        initPopupWindow()
        // The delegate answers true whenever the app bar's top is negative, that is, while the bar
        // is partly scrolled off screen.
        findViewById<MySwipeRefreshLayout>(R.id.refresh).setOnPreInterceptTouchEventDelegate(object : OnPreInterceptTouchEventDelegate {
            override fun shouldDisallowInterceptTouchEvent(ev: MotionEvent): Boolean {
                return findViewById<AppBarLayout>(R.id.home_appbar).top < 0
            }
        })
        // Pull to refresh restarts the list at page 1 and also reloads the chart, both without the
        // dialog.
        findViewById<MySwipeRefreshLayout>(R.id.refresh).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                pageIndex = 0
                loadDataAndReset(false)
                loadCurveData(false)
            }
        })
        findViewById<RadioButton>(R.id.rb_date_choose).setOnClickListener {
            popupWindow.showAtLocation(findViewById<RadioButton>(R.id.rb_date_choose), Gravity.BOTTOM)
        }

        findViewById<TextView>(R.id.store_change).setOnClickListener {
            gotoFilter()
        }
        findViewById<TextView>(R.id.toolbar_right_filter).setOnClickListener {
            gotoFilter()
        }
        // Applies the default preset (index 3). This must come after initPopupWindow, because
        // changeDate reads the button label from mDateList.
        changeDate(mDateListIndex)
        findViewById<TextView>(R.id.tv_date_start).setOnClickListener {
            createDatePickerDialog(
                this,
                "开始日期",
                true,
                findViewById<TextView>(R.id.tv_date_end).text.toString(),
                false,
                null,
                findViewById<TextView>(R.id.tv_date_start).text.toString(),
                null,
                object : InputClickListener {
                    override fun onClick(msg: String, dialog: Dialog) {

                        // Only a date that actually changed triggers a reload. A new start date
                        // marks the range as custom (mDateListIndex -1) and restarts paging, which
                        // clears sort and no.
                        if (findViewById<TextView>(R.id.tv_date_start).text != msg) {
                            findViewById<TextView>(R.id.tv_date_start).text = msg
                            findViewById<RadioButton>(R.id.rb_date_choose).text = "自定义"
                            mDateListIndex = -1
                            loadDataAndReset()
                        }

                    }
                })
        }

        findViewById<TextView>(R.id.tv_date_end).setOnClickListener {
            createDatePickerDialog(
                this,
                "结束日期",
                true,
                getCurrentDate(),
                true,
                findViewById<TextView>(R.id.tv_date_start).text.toString(),
                findViewById<TextView>(R.id.tv_date_end).text.toString(),
                null,
                object : InputClickListener {
                    override fun onClick(msg: String, dialog: Dialog) {

                        // Same rule as the start picker: an unchanged end date does nothing, while
                        // a new one switches to the custom range and reloads page 1.
                        if (findViewById<TextView>(R.id.tv_date_end).text != msg) {
                            findViewById<TextView>(R.id.tv_date_end).text = msg
                            findViewById<RadioButton>(R.id.rb_date_choose).text = "自定义"
                            mDateListIndex = -1
                            loadDataAndReset()
                        }
                    }
                })
        }
        // Tapping a header flips its icon's checked state, and sortAndUpdateData reads checked as
        // descending. For example, starting unchecked, two taps on column 1 turn 5, 2, 9 first
        // into 9, 5, 2 and then into 2, 5, 9.
        findViewById<TextView>(R.id.data_info_title1).setOnClickListener {
            updateIvState(findViewById<VelveVoImageState>(R.id.data_info_title1_iv), 1, !findViewById<VelveVoImageState>(R.id.data_info_title1_iv).isIsCheck)
        }

        findViewById<TextView>(R.id.data_info_title2).setOnClickListener {
            updateIvState(findViewById<VelveVoImageState>(R.id.data_info_title2_iv), 2, !findViewById<VelveVoImageState>(R.id.data_info_title2_iv).isIsCheck)
        }
        findViewById<TextView>(R.id.data_info_title3).setOnClickListener {
            updateIvState(findViewById<VelveVoImageState>(R.id.data_info_title3_iv), 3, !findViewById<VelveVoImageState>(R.id.data_info_title3_iv).isIsCheck)
        }
        // A tap on the icon itself reports its new state directly, so the header and the icon lead
        // to the same updateIvState call.
        findViewById<VelveVoImageState>(R.id.data_info_title1_iv)?.setListener(object : VelveVoImageState.OnCheckedChangeListener {
            override fun onCheckedChanged(isChecked: Boolean) {
                updateIvState(findViewById<VelveVoImageState>(R.id.data_info_title1_iv), 1, isChecked)
            }
        })
        findViewById<VelveVoImageState>(R.id.data_info_title2_iv)?.setListener(object : VelveVoImageState.OnCheckedChangeListener {
            override fun onCheckedChanged(isChecked: Boolean) {
                updateIvState(findViewById<VelveVoImageState>(R.id.data_info_title2_iv), 2, isChecked)
            }
        })
        findViewById<VelveVoImageState>(R.id.data_info_title3_iv)?.setListener(object : VelveVoImageState.OnCheckedChangeListener {
            override fun onCheckedChanged(isChecked: Boolean) {
                updateIvState(findViewById<VelveVoImageState>(R.id.data_info_title3_iv), 3, isChecked)
            }
        })
    }

    private fun initAdapter() {
        mAdapter = object : CommonAdapter<BizdeptBean>(
            this, R.layout.layout_item_settle_analyse, null,
            mDataList
        ) {
            // Rows alternate between white and grey backgrounds by position, with even positions
            // white. The name cell shows the code and the name on two lines, and a null value
            // prints as an empty cell.
            override fun convert(holder: ViewHolder, t: BizdeptBean, position: Int) {
                if (position % 2 == 0)
                    holder.setBackgroundRes(R.id.data_cl, R.color.white)
                else
                    holder.setBackgroundRes(R.id.data_cl, R.color.color_f5f5f5)
                holder.setText(R.id.item_name, "${t.deptCode}\n${t.deptName}")
                holder.setText(R.id.item_sale_num, t.saleTaxAmount ?:"")
                holder.setText(R.id.item_sale_amount, t.ringRatioSaleTaxAmountSub ?: "")
                holder.setText(R.id.item_visitor_amount, t.ringRatioSaleTaxAmountAdd ?: "")
            }

        }

        findViewById<VelveVoRecyclerView>(R.id.recycler_content).recyclerView.layoutManager = LinearLayoutManager(this)
        // The load-more footer requests the next page without the dialog. loadData appends in this
        // case because pageIndex is above 0 by then.
        findViewById<VelveVoRecyclerView>(R.id.recycler_content).setAdapter(
            mAdapter,
            object : LoadMoreWrapper.OnLoadMoreListener {
                override fun onLoadMoreRequested() {
                    loadData(false)
                }
            })
        findViewById<VelveVoRecyclerView>(R.id.recycler_content).setEnabled(true)
        // The recycler's own refresh also restarts from page 1, but unlike the outer layout's
        // refresh it does not reload the chart.
        findViewById<VelveVoRecyclerView>(R.id.recycler_content).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                pageIndex = 0
                loadDataAndReset(false)
            }
        })
    }

    /**
     * Resets all three header icons to the default drawable and unchecked, then gives only the
     * tapped column the up drawable and the new state. As a result, only one column at a time
     * shows as sorted.
     */
    private fun updateIvState(imageState: VelveVoImageState, dataType: Int, isCheckShow: Boolean) {
        findViewById<VelveVoImageState>(R.id.data_info_title1_iv).setNoCheckedDrawable(R.mipmap.data_up_down_default)
        findViewById<VelveVoImageState>(R.id.data_info_title2_iv).setNoCheckedDrawable(R.mipmap.data_up_down_default)
        findViewById<VelveVoImageState>(R.id.data_info_title3_iv).setNoCheckedDrawable(R.mipmap.data_up_down_default)
        findViewById<VelveVoImageState>(R.id.data_info_title1_iv).setCheck(false)
        findViewById<VelveVoImageState>(R.id.data_info_title2_iv).setCheck(false)
        findViewById<VelveVoImageState>(R.id.data_info_title3_iv).setCheck(false)

        imageState.setNoCheckedDrawable(R.mipmap.data_up)
        imageState.setCheck(isCheckShow)
        // 按所选列排序：选中时降序，否则升序，排序后列表回到第一行
        val mapList = ArrayList<Pair<Double, BizdeptBean>>()
        // Each branch pairs every row with one column parsed as a Double: 1 is saleTaxAmount, 2 is
        // ringRatioSaleTaxAmountSub, and any other value uses ringRatioSaleTaxAmountAdd. A null,
        // empty or "-" value counts as 0.0 and sorts as zero.
        if (dataType == 1) {
            for (bean in mDataList) {
                try {
                    mapList.add(
                        Pair(
                            if (
                                bean.saleTaxAmount.isNullOrEmpty().not() &&
                                bean.saleTaxAmount != "-"
                            ) {
                                bean.saleTaxAmount!!.toDouble()
                            } else {
                                0.0
                            },
                            bean
                        )
                    )
                } catch (e: Exception) {

                }
            }
            sortAndUpdateData(isCheckShow, mapList)
        } else if (dataType == 2) {
            for (bean in mDataList) {
                try {
                    mapList.add(
                        Pair(
                            if (
                                bean.ringRatioSaleTaxAmountSub.isNullOrEmpty().not() &&
                                bean.ringRatioSaleTaxAmountSub != "-"
                            ) {
                                bean.ringRatioSaleTaxAmountSub!!.toDouble()
                            } else {
                                0.0
                            },
                            bean
                        )
                    )
                } catch (e: Exception) {

                }
            }
            sortAndUpdateData(isCheckShow, mapList)
        } else {
            for (bean in mDataList) {
                try {
                    mapList.add(
                        Pair(
                            if (
                                bean.ringRatioSaleTaxAmountAdd.isNullOrEmpty().not() &&
                                bean.ringRatioSaleTaxAmountAdd != "-"
                            ) {
                                bean.ringRatioSaleTaxAmountAdd!!.toDouble()
                            } else {
                                0.0
                            },
                            bean
                        )
                    )
                } catch (e: Exception) {

                }
            }
            sortAndUpdateData(isCheckShow, mapList)
        }
    }

    private fun sortAndUpdateData(isCheckShow: Boolean, mapList: List<Pair<Double, BizdeptBean>>) {
        // Collections.sort is stable, so rows with equal values, such as several zeros, keep their
        // earlier relative order.
        Collections.sort(mapList, object : Comparator<Pair<Double, BizdeptBean>> {
            override fun compare(o1: Pair<Double, BizdeptBean>, o2: Pair<Double, BizdeptBean>): Int {
                return if (isCheckShow)
                    // Swapping o1 and o2 gives descending order when the column is checked.
                    java.lang.Double.compare(o2.first, o1.first)
                else
                    java.lang.Double.compare(o1.first, o2.first)
            }
        })
        // mDataList is rebuilt in the sorted order. The reorder covers only rows already loaded;
        // pages loaded later are appended in the order the server returns them.
        mDataList.clear()
        mapList.forEach {
            mDataList.add(it.second)
        }
        // Scrolls to the top before redrawing, so the first visible row is the new largest or
        // smallest value.
        findViewById<VelveVoRecyclerView>(R.id.recycler_content).recyclerView.scrollToPosition(0)
        findViewById<VelveVoRecyclerView>(R.id.recycler_content).notifyDataSetChanged()
    }

    private fun initChart(echartShow: WebView) {
        val webSettings: WebSettings = echartShow.settings
        // JavaScript has to be enabled because loadCurveData draws the chart by calling
        // createChart through a javascript: URL on the page loaded here.
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.allowFileAccess = true

        echartShow.loadUrl("file:///android_asset/piechart.html")
    }

    private fun gotoFilter() {
        // Sends every current filter id and name so the filter page can open with the present
        // choices. loadFilterData reads the same keys back from the result.
        var bundle = Bundle()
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
        // Fills mDateList from the string array. This must happen before changeDate first runs,
        // because changeDate indexes this list.
        val array = resources.getStringArray(R.array.dataDate)
        for (i in array.indices) {
            mDateList.add(array[i])
        }


        popupWindow = object : VelveVoPopupWindow(
            this,
            R.layout.popup_window_recyclerview,
            0,
            0,
            PopupWindow.OnDismissListener {
                // Dismissing the popup unchecks the date button, so the button appears selected
                // only while the list is open.
                findViewById<RadioButton>(R.id.rb_date_choose).isChecked = false
            }) {
            override fun initView(view: View) {
                val recyclerView = view.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler)
                val mAdapter = object : CommonAdapter<String>(
                    context, R.layout.popup_window_recycler_item_text, null,
                    mDateList
                ) {
                    override fun convert(holder: ViewHolder?, t: String, position: Int) {
                        holder?.setText(R.id.text, t)
                        // The row matching mDateListIndex is drawn in the primary color; a value
                        // of -1 highlights no row.
                        if (mDateListIndex == position) {
                            holder?.setTextColorRes(R.id.text, R.color.colorPrimary)
                        } else {
                            holder?.setTextColorRes(R.id.text, R.color.label_text)
                        }
                        holder?.setItemOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // Choosing the preset that is already selected just closes the
                                // popup. Any other preset rewrites the dates, restarts paging and
                                // redraws the highlight.
                                if (mDateListIndex != position) {
                                    changeDate(position)
                                    loadDataAndReset()
                                    notifyDataSetChanged()
                                }
                                popupWindow.dismiss()
                            }
                        })
                    }
                }
                recyclerView.layoutManager = LinearLayoutManager(this@DataMainStoreSettleAnalyseActivity)
                recyclerView.addItemDecoration(LineLinearLayoutDecoration(32F, 32F))
                recyclerView.adapter = mAdapter
            }
        }
    }

    /**
     * Writes the preset's start and end dates into the TextViews in yyyy.MM.dd form, then sets the
     * button label and stores the index. Positions 0 to 7 each set a range; any other position
     * changes only the label and the index.
     */
    internal fun changeDate(position: Int) {
        when (position) {
            0 -> {
                findViewById<TextView>(R.id.tv_date_start).text = getYesterday("yyyy.MM.dd")
                findViewById<TextView>(R.id.tv_date_end).text = getYesterday("yyyy.MM.dd")
            }
            1 -> {
                findViewById<TextView>(R.id.tv_date_start).text = getDayBeforeYesterday("yyyy.MM.dd")
                findViewById<TextView>(R.id.tv_date_end).text = getDayBeforeYesterday("yyyy.MM.dd")
            }
            2 -> {
                findViewById<TextView>(R.id.tv_date_start).text = getDataLastWeek("yyyy.MM.dd")
                findViewById<TextView>(R.id.tv_date_end).text = getYesterday("yyyy.MM.dd")
            }
            3 -> {
                findViewById<TextView>(R.id.tv_date_start).text = getDataLastMonth("yyyy.MM.dd")
                findViewById<TextView>(R.id.tv_date_end).text = getYesterday("yyyy.MM.dd")
            }
            4 -> {
                findViewById<TextView>(R.id.tv_date_start).text = getDataLastThreeMonths("yyyy.MM.dd")
                findViewById<TextView>(R.id.tv_date_end).text = getYesterday("yyyy.MM.dd")
            }
            5 -> {
                findViewById<TextView>(R.id.tv_date_start).text = getFirstDayInMonth(0, "yyyy.MM.dd")
                findViewById<TextView>(R.id.tv_date_end).text = parseDateToString(null, "yyyy.MM.dd")
            }
            6 -> {
                findViewById<TextView>(R.id.tv_date_start).text = getFirstDayInMonth(-1, "yyyy.MM.dd")
                findViewById<TextView>(R.id.tv_date_end).text = getLastDayInMonth(-1, "yyyy.MM.dd")
            }
            7 -> {
                findViewById<TextView>(R.id.tv_date_start).text = getFirstDayInMonth(-2, "yyyy.MM.dd")
                findViewById<TextView>(R.id.tv_date_end).text = getLastDayInMonth(-2, "yyyy.MM.dd")
            }
        }
        // The label is read from mDateList, so position must be a valid index there.
        findViewById<RadioButton>(R.id.rb_date_choose).text = mDateList[position]
        mDateListIndex = position
    }

    /**
     * Requests chart data for a fixed window ending yesterday, separate from the table's date
     * range, using the same filter ids as the list.
     */
    fun loadCurveData(isShowDialog: Boolean = true) {
        val startDate: String
        val endDate: String
        val url: String
        var unit = "元"

        // curveType 为 1 时取最近一周的日数据，否则取最近六个月的月数据
        if (curveType == "1") {
            unit = "元"
            startDate = getDataLastWeek("yyyy-MM-dd")
            endDate = getYesterday("yyyy-MM-dd")
            url = "/analysis/dc/so/sale/date/"
        } else {
            unit = "万元"
            startDate = getDataLastSixMonths("yyyy-MM-dd")
            endDate = getYesterday("yyyy-MM-dd")
            url = "/analysis/dc/so/sale/month/"
        }
        mDataPresenter
            .getSaleDateAndMonth(isShowDialog, url, startDate, endDate, soId, parentId, fsoPropertyId, districtId, categoryId, salePerformanceId, { list ->
                if (list.isNotEmpty()) {
                    findViewById<WebView>(R.id.echart_show).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.imageView).visibility = View.GONE
                    LogUtil_d("getSaleDateAndMonth", "=============lineData:" + getPieChartData(list, saleType))
                    // unit becomes a bracketed label such as "(元)", or an empty string when
                    // saleType is "2".
                    unit = if (saleType == "2") "" else "($unit)"
                    // Draws the chart by passing the output of getPieChartData as the third
                    // argument of the page's createChart function.
                    findViewById<WebView>(R.id.echart_show).loadUrl("javascript:createChart('pie','75%'," + getPieChartData(list, saleType) + ");")
                } else {
                    findViewById<WebView>(R.id.echart_show).visibility = View.GONE
                    findViewById<ImageView>(R.id.imageView).visibility = View.VISIBLE
                }
            })
    }

    /**
     * Restarts paging at page 1. By default it also clears sort and no, so both are sent empty
     * with the next request.
     */
    private fun loadDataAndReset(isShowDialog: Boolean = true, isResetNoSort: Boolean = true) {
        pageIndex = 0
        if (isResetNoSort) {
            sort = ""
            no = ""
        }
        loadData(isShowDialog)
    }

    fun loadData(isShowDialog: Boolean) {
        // The TextViews hold dates as yyyy.MM.dd; replacing the dots gives the yyyy-MM-dd form
        // that the request uses.
        val startDate = findViewById<TextView>(R.id.tv_date_start).text.toString().replace(".", "-")
        val endDate = findViewById<TextView>(R.id.tv_date_end).text.toString().replace(".", "-")
        // Requests page pageIndex + 1 with the current dates and filters.
        mDataPresenter.getSoSaleList(isShowDialog, startDate, endDate, soId, parentId, fsoPropertyId, districtId,
            categoryId, salePerformanceId, no, sort, pageIndex + 1, 0, false, { pageInfo ->
                if (findViewById<MySwipeRefreshLayout>(R.id.refresh).isRefreshing) {
                    findViewById<MySwipeRefreshLayout>(R.id.refresh).isRefreshing = false
                }
                // pageIndex is taken from the response rather than incremented locally. A page 1
                // response therefore always replaces the list, whatever was shown before.
                pageIndex = pageInfo.pageIndex
                if (pageIndex == 1) {
                    mDataList.clear()
                    mDataList.addAll(pageInfo.datas)
                    findViewById<VelveVoRecyclerView>(R.id.recycler_content).notifyDataSetChanged(pageInfo.totalPage, pageInfo.pageIndex)
                } else {
                    // Later pages are appended, and only the inserted range is notified, starting
                    // at the list's old size.
                    val positionStart = mDataList.size
                    val itemCount = pageInfo.datas.size
                    mDataList.addAll(pageInfo.datas)
                    findViewById<VelveVoRecyclerView>(R.id.recycler_content).notifyItemRangeInserted(
                        pageInfo.totalPage,
                        pageInfo.pageIndex,
                        positionStart,
                        itemCount
                    )
                }
                // Totals are recomputed over every loaded row, not just the new page, using
                // BigDecimal so no floating-point rounding occurs. A null, empty or "-" value adds
                // zero; for example, 12.5 and 3.25 give 15.75.
                var totalNumStr = BigDecimal("0")
                var totalBreakStr = BigDecimal("0")
                var totalMoneyStr = BigDecimal("0")
                for (item in mDataList) {
                    val saleTaxAmount = if (
                        item.saleTaxAmount.isNullOrEmpty() ||
                        item.saleTaxAmount == "-"
                    ) {
                        "0"
                    } else {
                        item.saleTaxAmount
                    }
                    totalNumStr = totalNumStr.add(BigDecimal(saleTaxAmount))
                    val ringRatioSub = if (
                        item.ringRatioSaleTaxAmountSub.isNullOrEmpty() ||
                        item.ringRatioSaleTaxAmountSub == "-"
                    ) {
                        "0"
                    } else {
                        item.ringRatioSaleTaxAmountSub
                    }
                    totalBreakStr = totalBreakStr.add(BigDecimal(ringRatioSub))
                    val ringRatioAdd = if (
                        item.ringRatioSaleTaxAmountAdd.isNullOrEmpty() ||
                        item.ringRatioSaleTaxAmountAdd == "-"
                    ) {
                        "0"
                    } else {
                        item.ringRatioSaleTaxAmountAdd
                    }
                    totalMoneyStr = totalMoneyStr.add(BigDecimal(ringRatioAdd))
                }
                // An empty list hides the totals row instead of showing zeros.
                if (mDataList.size > 0) {
                    findViewById<TextView>(R.id.data_info_bottom1).text = "$totalNumStr"
                    findViewById<TextView>(R.id.data_info_bottom2).text = "$totalBreakStr"
                    findViewById<TextView>(R.id.data_info_bottom3).text = "$totalMoneyStr"
                    findViewById<ConstraintLayout>(R.id.data_bottom).visibility = View.VISIBLE
                } else {
                    findViewById<ConstraintLayout>(R.id.data_bottom).visibility = View.GONE
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any returned Intent is applied as a filter result, whatever the request or result code.
        if (data != null) {
            loadFilterData(data)
        }
    }

    private fun loadFilterData(data: Intent) {
        // Reads all fourteen filter values back under the keys that gotoFilter sent.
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
        filterContent = ""
        // filterNum counts the non-empty ids. fitlerString keeps the labelled text of the last one
        // found, and filterContent collects every chosen name followed by "/".
        var filterNum = 0
        var fitlerString = ""
        if (soId.isNotEmpty()) {
            filterNum++
            fitlerString = "分销机构：$soName"
            filterContent += "$soName/"
        }
        if (parentId.isNotEmpty()) {
            filterNum++
            fitlerString = "所属管理区域：$parentName"
            filterContent += "$parentName/"
        }
        if (fsoPropertyId.isNotEmpty()) {
            filterNum++
            fitlerString = "属性：$fsoPropertyName"
            filterContent += "$fsoPropertyName/"
        }
        if (districtId.isNotEmpty()) {
            filterNum++
            fitlerString = "城市级别：$districtName"
            filterContent += "$districtName/"

        }
        if (categoryId.isNotEmpty()) {
            filterNum++
            fitlerString = "分销机构类别：$categoryName"
            filterContent += "$categoryName/"

        }
        if (salePerformanceId.isNotEmpty()) {
            filterNum++
            fitlerString = "业绩级别：$salePerformanceName"
            filterContent += "$salePerformanceName/"

        }
        if (soGroupId.isNotEmpty()) {
            filterNum++
            fitlerString = "自定义分组：$soGroupName"
            filterContent += "$soGroupName/"

        }
        if (filterNum == 0) {
            // 未选择筛选条件时显示当前门店
            if (id_2 == "1001576085070235518") {
                findViewById<TextView>(R.id.filter_content).text =
                    getSharedPreString("store_code", "") + " " + getSharedPreString("store_first_name", "")
            } else {
                findViewById<TextView>(R.id.filter_content).text =
                    getSharedPreString("store_code", "") + " " + getSharedPreString("sp_store_name", "")
            }
        } else if (filterNum == 1) {
            findViewById<TextView>(R.id.filter_content).text = fitlerString
        } else if (filterNum > 1) {
            // With several filters, the trailing slash is cut off. For example, names A and B
            // build "A/B/", which becomes "A/B".
            val indexSpace = filterContent.lastIndexOf("/")
            filterContent = filterContent.substring(0, indexSpace)
            findViewById<TextView>(R.id.filter_content).text = filterContent
        }
        // Reloads page 1 and the chart for the new filters. sort and no keep their values because
        // loadData is called directly rather than through loadDataAndReset.
        pageIndex = 0
        loadData(true)
        loadCurveData(false)
    }

}
