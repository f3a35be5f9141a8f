/*
 * Shows a paged list of sales detail rows, one per organisation, for a date range and a set of
 * filters. It shows headquarters data, or distribution-centre data when the launching intent sets
 * isBussiness. A shared-preference flag picks one of two layouts at start-up: a fixed three-column
 * list, or five columns that scroll sideways under a header row, with every row kept at the
 * header's horizontal offset. DataPresenter fetches the rows, and its success callback replaces
 * mDataList, the list both adapters display. Column taps re-sort that list in memory.
 * DataFilterActivity returns new filter values through onActivityResult, and these reload the list
 * from the first page.
 */
package com.erp.aiqin.aiqin.activity.data

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velvevo.application.base.view.VelveVoImageState
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.DataPresenter
import com.velvevo.business.erp.DataView
import com.velvevo.business.erp.SoSaleDetailBean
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
import com.erp.aiqin.aiqin.database.data.DataSortPresenter
import com.erp.aiqin.aiqin.util.getDataLastMonth
import com.erp.aiqin.aiqin.util.getDataLastThreeMonths
import com.erp.aiqin.aiqin.util.getDataLastWeek
import com.erp.aiqin.aiqin.view.MyHorizontalScrollView
import kotlinx.android.synthetic.main.activity_data_main_sale_info.*

import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.Collections

/**
 * 总部销售详情界面
 */
class DataMainSaleInfoListActivity : BaseActivity(), DataView {
    /**
     * Performs the only network fetch on this screen, in loadData; it must be attached in onCreate
     * before initData triggers the first request.
     */
    private val mDataPresenter: DataPresenter = DataPresenter()
    private val mDataSortPresenter = DataSortPresenter()

    /**
     * Zero-based page counter; loadData sends pageIndex + 1, so the value 0 requests page 1.
     */
    var pageIndex = 0

    var isBussiness = false
    /**
     * Read once in initData; it picks the layout and, in updateIvState, decides which set of sort
     * icons gets reset.
     */
    private var isShowTaxAmount = false
    var isShowCategory = false
    private lateinit var mAdapter: com.velvevo.application.base.view.recycler.adapter.CommonAdapter<SoSaleDetailBean>

    /**
     * Backing list shared with whichever adapter is active; sortAndUpdateData reorders it in place
     * and loadData refills it, so it must stay the same instance.
     */
    private val mDataList = ArrayList<SoSaleDetailBean>()
    /**
     * Filled in parallel with mDataList in loadData, keeping the rows in server order while
     * mDataList is re-sorted.
     */
    private val originalList = ArrayList<SoSaleDetailBean>()

    val mDateList = ArrayList<String>()
    val mFilterList = ArrayList<String>()
    /**
     * Default date preset; changeDate(3) in initListeners sets the range from last month's date to
     * yesterday.
     */
    var mDateListIndex = 3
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
    private var soGroupId = ""
    private var soGroupName = ""
    private var dateType = "1"
    private var valueType = "1"
    private var sort = ""
    private var no = ""
    private var storeTotalCount = ""
    private var filterContent = ""
    /**
     * Set after a filter result arrives so the next loadData starts again at page 1; the success
     * callback clears it.
     */
    var isClickOther = false
    /**
     * Passed unchanged to the detail request as its grouping parameter.
     */
    var groupType = "1"
    var mDataFilterIndex = 0
    private val rightMoveDatas = ArrayList<String>()
    /**
     * Row holders whose inner horizontal scroll views get realigned; every loop here dereferences
     * entries with !!, so a null entry would crash those loops.
     */
    val mViewHolderList: ArrayList<ViewHolder?> = arrayListOf()
    val mTopHolderList: ArrayList<ViewHolder> = arrayListOf()
    /**
     * Last horizontal offset reported by the header scroll view; rows are scrolled to this value
     * after vertical scrolling and after sorting, so newly bound rows line up with the header.
     */
    var offestX = 0
    private lateinit var mContentAdapter: CommonAdapter<SoSaleDetailBean>
    private lateinit var mTopAdapter: CommonAdapter<String>
    lateinit var mRightScrollAdapter: CommonAdapter<String>//右侧小title的适配器

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_data_main_sale_info)
        toolbarStyle(18, "总部销售详情", 
                dataComments = resources.getString(R.string.data_comments))
        // Order matters: initListeners fills mDateList and sets the date texts through changeDate,
        // and initData's first request reads those texts, so the listeners must be set up before
        // initData runs.
        mDataPresenter.attachView(this)
        mDataSortPresenter.attachView(this)

        initListeners()
        initData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any non-null result intent is treated as a filter result; requestCode and resultCode are
        // not checked.
        if (null != data) {
            loadFilterData(data)
        }
    }

    private fun initData() {
        isBussiness = intent.getBooleanExtra("isBussiness", false)
        if (isBussiness) {
            // The same screen serves distribution centres; only the title and the isBussiness
            // request flag differ.
            findViewById<TextView>(R.id.toolbar_title).text = "配送中心销售详情"
        }
        storeTotalCount = getSharedPreString("store_numbers", "")
        //判断是否显示销售金额相关数据
        isShowTaxAmount = getSharedPreBoolean("IS_SHOW_DATA_SALE_AMOUNT", false)
        // Scroll mode uses the horizontal header plus the content adapter, while the other mode
        // shows the fixed title bar with three sortable columns.
        if (isShowTaxAmount) {
            horScrollview.visibility = View.VISIBLE
            cl_data_main_info_title.visibility = View.GONE
            initTopAdapter()
            initContentAdapter()
        } else {
            horScrollview.visibility = View.GONE
            cl_data_main_info_title.visibility = View.VISIBLE
            initAdapter()
        }
        //设置筛选提示语
        filter_content.text = "已关联分销机构：" + storeTotalCount + "个"
        // Must run before loadDataAndReset so the filter popup and its list exist once the data
        // arrives.
        initFilterPopupWindow()
        //初始化数据
        loadDataAndReset()
    }

    private fun initListeners() {
        initPopupWindow()
        rb_date_choose.setOnClickListener {
            popupWindow.showAtLocation(rb_date_choose, Gravity.BOTTOM)
        }

        rb_filter_choose.setOnClickListener {
            filterPopupWindow.showAtLocation(rb_filter_choose, Gravity.BOTTOM)
        }

        // Tapping a title flips its icon's current check state; tapping the icon itself passes the
        // state that the icon reports.
        data_info_title1.setOnClickListener { updateIvState(data_info_title1_iv, 1, !data_info_title1_iv.isIsCheck) }
        data_info_title2.setOnClickListener { updateIvState(data_info_title2_iv, 2, !data_info_title2_iv.isIsCheck) }
        data_info_title3.setOnClickListener { updateIvState(data_info_title3_iv, 3, !data_info_title3_iv.isIsCheck) }
        data_info_title1_iv?.setListener {
            updateIvState(data_info_title1_iv, 1, it)
        }
        data_info_title2_iv?.setListener {
            updateIvState(data_info_title2_iv, 2, it)
        }
        data_info_title3_iv?.setListener {
            updateIvState(data_info_title3_iv, 3, it)
        }

        store_change.setOnClickListener {
            gotoFilter()
        }
        findViewById<TextView>(R.id.toolbar_right_filter).setOnClickListener {
            gotoFilter()
        }
        // Must follow initPopupWindow, because changeDate indexes mDateList for the label.
        changeDate(mDateListIndex)
        tv_date_start.setOnClickListener(StartDateClickListener(this))
        tv_date_end.setOnClickListener(EndDateClickListener(this))
    }


    private fun initAdapter() {
        // Three-column layout, used only when tax-amount columns are hidden.
        mAdapter = object : CommonAdapter<SoSaleDetailBean>(this, R.layout.layout_item_main_info, null, mDataList) {

            override fun convert(holder: ViewHolder?, t: SoSaleDetailBean?, position: Int) {
                // Stripes the rows: even positions are white and odd positions grey.
                if (position % 2 == 0) {
                    holder!!.setBackgroundRes(R.id.data_cl, R.color.white)
                } else {
                    holder!!.setBackgroundRes(R.id.data_cl, R.color.color_f5f5f5)
                }
                holder.setText(R.id.item_name, t!!.code + "\n" + t.name)
                holder.setText(R.id.item_sale_num, if (t.saleQty != null) t.saleQty else "")
                holder.setText(R.id.item_sale_amount, if (t.taxAmount != null) t.taxAmount else "")

                // A "-" proportion is shown as it is; any other non-empty value gets a percent
                // sign, e.g. "12.5" becomes "12.5%"; null or empty shows blank.
                val taxAmount = if (!t.saleProportion.isNullOrEmpty() && t.saleProportion.equals("-")) {
                    t.saleProportion
                } else if (!t.saleProportion.isNullOrEmpty()) {
                    t.saleProportion + "%"
                } else {
                    ""
                }
                holder.setText(R.id.item_sale_rate, taxAmount)

                // A "-" amount is shown as it is; null or empty becomes "0.00"; anything else goes
                // through BigDecimal and format, e.g. "1234567.8" becomes "1,234,567.80".
                val amount = if (!t.taxAmount.isNullOrEmpty() && t.taxAmount.equals("-")) {
                    t.taxAmount
                } else {
                    format.format(BigDecimal(if (!t.taxAmount.isNullOrEmpty()) t.taxAmount else "0.00"))
                }
                holder.setText(R.id.item_sale_amount, amount)
            }
        }

        recycler_content.recyclerView.layoutManager = LinearLayoutManager(this)
        // The callback reloads without a dialog and keeps the current pageIndex.
        recycler_content.setAdapter(mAdapter) {
            loadDataAndReset(false)
        }
        recycler_content.isEnabled = true
        // Pull-to-refresh goes back to page 1 before reloading.
        recycler_content.setOnRefreshListener {
            pageIndex = 0    //默认从第一页开始
            loadDataAndReset(false)
        }
    }


    private fun initContentAdapter() {
        rightMoveDatas.clear()
        for (index in 0..5) {
            rightMoveDatas.add("0.00")
        }
        // Gets the activity so it can work with the shared row and scroll state.
        mContentAdapter = DataMainSaleInfoContentAdapter(this, this, R.layout.layout_item_info_content, null, mDataList)
        recycler_content.recyclerView.layoutManager = LinearLayoutManager(this)
        recycler_content.setAdapter(mContentAdapter) {
            loadDataAndReset(false)
        }
        recycler_content.isEnabled = true
        recycler_content.setOnRefreshListener {
            pageIndex = 0    //默认从第一页开始
            loadDataAndReset(false)
        }
        // Rows bound during vertical scrolling may sit at a different horizontal offset, so every
        // tracked row is moved back to offestX on each scroll event.
        recycler_content.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                //控制头部滚动随着内容区域滚动而滚动，内容区域滚动随着头部区域的滚动而滚动
                for (holder in mViewHolderList) {
                    val hosl = holder!!.getView<MyHorizontalScrollView>(R.id.hor_item_scrollview)
                    hosl.scrollTo(offestX, 0)
                }
            }
        })
    }

    /**
     * 描述：按所选列排序，计算百分比时需要去除"%"
     */
    fun updateIvState(imageState: VelveVoImageState?, position: Int, isCheckShow: Boolean) {
        if (isShowTaxAmount) {
            //先把所有的都赋值为默认
            for (holder in mTopHolderList) {
                val ivState = holder.getView<VelveVoImageState>(R.id.scroll_iv)
                ivState.setNoCheckedDrawable(R.mipmap.data_up_down_default)
                ivState.setCheck(false)
            }
        } else {
            data_info_title1_iv.setNoCheckedDrawable(R.mipmap.data_up_down_default)
            data_info_title2_iv.setNoCheckedDrawable(R.mipmap.data_up_down_default)
            data_info_title3_iv.setNoCheckedDrawable(R.mipmap.data_up_down_default)
            data_info_title1_iv.setCheck(false)
            data_info_title2_iv.setCheck(false)
            data_info_title3_iv.setCheck(false)
        }
        // 设置这次选中的就是向上的
        imageState!!.setNoCheckedDrawable(R.mipmap.data_up)
        imageState.setCheck(isCheckShow)

        //具体的排序
        val mapList: MutableList<Pair<Double, SoSaleDetailBean>> = ArrayList()
        if (position == 1) {
            for (data in mDataList) {
                try {
                    val pair = Pair((if (!data.saleQty.isNullOrEmpty() && !data.saleQty.equals("-")) data.saleQty.toDouble() else 0.0), data)
                    mapList.add(pair)
                } catch (e: Exception) { }
            }
            sortAndUpdateData(isCheckShow, mapList)
        } else if (position == 2) {
            for (data in mDataList) {
                try {
                    val pair = Pair((if (!data.taxAmount.isNullOrEmpty() && !data.taxAmount.equals("-")) data.taxAmount.toDouble() else 0.0), data)
                    mapList.add(pair)
                } catch (e: Exception) { }
            }
            sortAndUpdateData(isCheckShow, mapList)
        } else if (position == 3) {
            for (data in mDataList) {
                data.saleProportion = if (!data.saleProportion.isNullOrEmpty() && data.saleProportion.contains("%")) data.saleProportion.replace("%", "") else data.saleProportion
                try {
                    val pair = Pair((if (!data.saleProportion.isNullOrEmpty() && !data.saleProportion.equals("-")) data.saleProportion.toDouble() else 0.0), data)
                    mapList.add(pair)
                } catch (e: Exception) { }
            }
            sortAndUpdateData(isCheckShow, mapList)
        } else if (position == 4) {
            for (data in mDataList) {
                try {
                    val pair = Pair((if (!data.taxGrossProfitAmount.isNullOrEmpty() && !data.taxGrossProfitAmount.equals("-")) data.taxGrossProfitAmount.toDouble() else 0.0), data)
                    mapList.add(pair)
                } catch (e: Exception) { }
            }
            sortAndUpdateData(isCheckShow, mapList)
        } else {
            for (data in mDataList) {
                // Same in-place percent stripping as for sale proportion, applied to gross profit
                // rate.
                data.grossProfitRate = if (!data.grossProfitRate.isNullOrEmpty() && data.grossProfitRate.contains("%")) data.grossProfitRate.replace("%", "") else data.grossProfitRate
                try {
                    val pair = Pair((if (!data.grossProfitRate.isNullOrEmpty() && !data.grossProfitRate.equals("-")) data.grossProfitRate.toDouble() else 0.0), data)
                    mapList.add(pair)
                } catch (e: Exception) { }
            }
            sortAndUpdateData(isCheckShow, mapList)
        }
    }

    private fun sortAndUpdateData(isCheckShow: Boolean, mapList: MutableList<Pair<Double, SoSaleDetailBean>>) {
        // Collections.sort is stable, so rows with equal values keep their current relative order.
        Collections.sort(mapList, SaleAmountComparator(isCheckShow))
        //刷新界面
        mDataList.clear()
        for (s in mapList) {
            mDataList.add(s.second)
        }
        recycler_content.recyclerView.scrollToPosition(0)
        recycler_content.notifyDataSetChanged()
        // Realignment is posted slightly later so that rows rebound by notifyDataSetChanged are
        // scrolled to offestX after they are rebound.
        Handler().postDelayed({
            //控制头部滚动随着内容区域滚动而滚动，内容区域滚动随着头部区域的滚动而滚动
            for (holder in mViewHolderList) {
                val hosl = holder!!.getView<MyHorizontalScrollView>(R.id.hor_item_scrollview)
                hosl.scrollTo(offestX, 0)
            }
        }, 5)
    }

    /**
     * Column titles in the same order as the five values that loadData stores in each row's
     * rightMoveDatas.
     */
    private val topTabs: ArrayList<String> = arrayListOf()

    private fun initTopAdapter() {
        topTabs.clear()
        topTabs.add("销售数量")
        topTabs.add("含税销售金额")
        topTabs.add("销售占比")
        topTabs.add("含税毛利额")
        topTabs.add("毛利率")

        // The header is given the activity so it can work with the shared holder lists and the
        // sort logic.
        mTopAdapter = TopScrollAdapter(this, this, R.layout.layout_item_info_title_scroll, null, topTabs)
        val linear = LinearLayoutManager(this)
        linear.orientation = LinearLayoutManager.HORIZONTAL
        recycler_title.recyclerView.layoutManager = linear
        recycler_title.recyclerView.setHasFixedSize(true)
        recycler_title.isShowReturnTop = false
        recycler_title.setAdapter(mTopAdapter)

        // The header is the source of horizontal position: its offset is stored for later
        // realignment and pushed to every tracked row immediately.
        horScrollview.setOnCustomScrollChangeListener { view, l, t, oldl, oldt ->
            offestX = l
            //控制头部滚动随着内容区域滚动而滚动，内容区域滚动随着头部区域的滚动而滚动
            for (holder in mViewHolderList) {
                val hosl = holder!!.getView<MyHorizontalScrollView>(R.id.hor_item_scrollview)
                hosl.scrollTo(l, 0)
            }
        }
    }

    /**
     * Groups thousands and keeps two decimals, e.g. 1234.5 becomes "1,234.50".
     */
    var format = DecimalFormat("######,##0.00")


    /**
     * Sends the current filter ids and names so the filter screen opens with them; the chosen
     * values come back through onActivityResult into loadFilterData.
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


    private lateinit var popupWindow: VelveVoPopupWindow
    private lateinit var filterPopupWindow: VelveVoPopupWindow
    private lateinit var popuList: LinkedHashMap<String, String>
    private fun initPopupWindow() {
        // changeDate reads mDateList[position], so R.array.dataDate needs an entry for each preset
        // index that is used.
        val arr = resources.getStringArray(R.array.dataDate)
        val size = arr.size
        for (i in 0 until size) {
            mDateList.add(arr[i])
        }
        // Dismissing the popup unchecks the radio button that opened it.
        popupWindow = DateListPopupWindow(this, this, R.layout.popup_window_recyclerview, PopupWindow.OnDismissListener {
            rb_date_choose.isChecked = false
        })
    }

    private fun initFilterPopupWindow() {
        val arr = resources.getStringArray(R.array.dataFilter)
        val size = arr.size
        for (i in 0 until size) {
            mFilterList.add(arr[i])
        }

        // Dismissing the popup unchecks the radio button that opened it, the same way as the date
        // popup.
        filterPopupWindow = DataFilterPopupWindow(this, this, R.layout.popup_window_recyclerview, PopupWindow.OnDismissListener {
            rb_filter_choose.isChecked = false
        })
    }


    fun changeDate(position: Int) {
        // Presets: 0 is yesterday, 1 the day before, 2 to 4 are week, month and three-month spans
        // ending yesterday, 5 is this month up to today, and 6 and 7 are the full previous and
        // second-previous months; any other index leaves the dates unchanged but still updates the
        // label and index.
        when (position) {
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
            5 -> {
                tv_date_start.text = getFirstDayInMonth(0, "yyyy.MM.dd")
                tv_date_end.text = parseDateToString(format = "yyyy.MM.dd")
            }
            6 -> {
                tv_date_start.text = getFirstDayInMonth(-1, "yyyy.MM.dd")
                tv_date_end.text = getLastDayInMonth(-1, "yyyy.MM.dd")
            }
            7 -> {
                tv_date_start.text = getFirstDayInMonth(-2, "yyyy.MM.dd")
                tv_date_end.text = getLastDayInMonth(-2, "yyyy.MM.dd")
            }
        }
        rb_date_choose.text = mDateList[position]
        mDateListIndex = position
    }

    /**
     * In three-column mode mTopHolderList is empty, so only sort and no are cleared and the fixed
     * title icons keep their state.
     */
    fun loadDataAndReset(isShowDialog: Boolean = true, isResetNoSort: Boolean = true) {
        //重置排序状态
        if (isResetNoSort) {
            sort = ""
            no = ""
            for (holder in mTopHolderList) {
                val ivState = holder.getView<VelveVoImageState>(R.id.scroll_iv)
                ivState.setNoCheckedDrawable(R.mipmap.data_up_down_default)
                ivState.setCheck(false)
            }
        }
        loadData(isShowDialog)
    }

    /**
     * 描述：加载详情数据
     */
    fun loadData(isShowDialog: Boolean) {
        // A new filter always starts from page 1, overriding the current page.
        if (isClickOther) {
            pageIndex = 0
        }
        // The displayed yyyy.MM.dd text becomes the yyyy-MM-dd form sent in the request.
        val startTime = tv_date_start.text.toString().replace(".", "-")
        val endTime = tv_date_end.text.toString().replace(".", "-")
        // The server page is one-based, so pageIndex 0 asks for page 1.
        mDataPresenter.getSoSaleDetailList(isShowDialog, startTime, endTime, soId, parentId, fsoPropertyId,
                districtId, categoryId, salePerformanceId, groupType, pageIndex + 1, isBussiness = isBussiness, successCallback = {
            isClickOther = false
            mDataList.clear()
            originalList.clear()
            for (data in it) {
                // Keeps one value per scrolling column, in topTabs order, on the bean itself for
                // the content adapter.
                val strData = ArrayList<String>()
                strData.add(data.saleQty)
                strData.add(data.taxAmount)
                strData.add(data.saleProportion)
                strData.add(data.taxGrossProfitAmount)
                strData.add(data.grossProfitRate)
                data.rightMoveDatas = strData
                // Both lists were cleared at the start of the callback, so each response replaces
                // the shown rows rather than appending to them.
                mDataList.add(data)
                originalList.add(data)
            }
            recycler_content.notifyDataSetChanged()
        })
    }

    /**
     * 描述：筛选页返回后更新筛选条件并刷新数据
     */
    private fun loadFilterData(data: Intent) {
        // Every extra is dereferenced with !!, so a result intent that lacks any one of these keys
        // throws.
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

        // groupTypeId counts the active filters, text keeps the label of the last active one, and
        // filterContent joins the active names with "/".
        var groupTypeId = 0
        var text = ""
        filterContent = ""

        if (soId.isNotEmpty()) {
            groupTypeId++
            text = "分销机构：" + soName
            filterContent = soName + "/"
        }

        if (parentId.isNotEmpty()) {
            groupTypeId++
            text = "所属管理区域：" + parentName
            filterContent = filterContent + parentName + "/"
        }

        if (fsoPropertyId.isNotEmpty()) {
            groupTypeId++
            text = "属性：" + fsoPropertyName
            filterContent = filterContent + fsoPropertyName + "/"
        }

        if (districtId.isNotEmpty()) {
            groupTypeId++
            text = "城市级别：" + districtName
            filterContent = filterContent + districtName + "/"
        }

        if (categoryId.isNotEmpty()) {
            groupTypeId++
            text = "分销机构类别：" + categoryName
            filterContent = filterContent + categoryName + "/"
        }

        if (salePerformanceId.isNotEmpty()) {
            groupTypeId++
            text = "业绩级别：" + salePerformanceName
            filterContent = filterContent + salePerformanceName + "/"
        }

        if (soGroupId.isNotEmpty()) {
            groupTypeId++
            text = "自定义分组：" + soGroupName
            filterContent = filterContent + soGroupName + "/"
        }

        // No filter shows the store count; one filter shows its label, e.g. "属性：X"; several
        // filters show the joined names with the trailing slash cut, e.g. "A/B/" becomes "A/B".
        if (groupTypeId == 0) {
            filter_content.text = "已关联分销机构：" + storeTotalCount + "个"
        } else if (groupTypeId == 1) {
            filter_content.text = text
        } else if (groupTypeId > 1) {
            filterContent = filterContent.substring(0, filterContent.lastIndexOf("/"))
            filter_content.text = filterContent
        }
        // Forces loadData to reset to page 1 before it fetches, with the loading dialog shown.
        isClickOther = true
        loadData(true)
    }

}
