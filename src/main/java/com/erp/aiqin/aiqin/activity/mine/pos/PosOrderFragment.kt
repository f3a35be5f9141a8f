/*
 * Lists POS sale orders for a date range and a set of filters, with pull-to-refresh, load-more
 * paging and totals for the query. Dates come from the preset popup through changeDate or from the
 * start/end pickers, which write into pos_time_start and pos_time_end. resetLoadList applies a new
 * set of filter values. Handlers that change the query set isClickOther before loadList, which
 * restarts paging at page 1 and replaces the list instead of appending to it. The presenter is
 * attached in onAttach, and initFilter must fill the date fields before the first loadList.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.PosCashPresenter
import com.velvevo.business.erp.PosOrderTotalSumBean
import com.velvevo.business.erp.PosSaleOrderListBean
import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.getCurrentDate
import com.velvevo.pub.util.getDayBeforeYesterday
import com.velvevo.pub.util.getFirstDayInMonth
import com.velvevo.pub.util.getLastDayInMonth
import com.velvevo.pub.util.getLastMonth
import com.velvevo.pub.util.getLastThreeMonths
import com.velvevo.pub.util.getLastWeek
import com.velvevo.pub.util.getYesterday
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.parseDateToString
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.parseDateString
import kotlinx.android.synthetic.main.fragment_pos_order_sale.*

class PosOrderFragment : VelveVoFragment() {

    private var status: String = ""
    private var isCheckFilter: Boolean = false
    // Holds the last page number the server returned, starting from 1. loadList asks for pageIndex
    // + 1, so resetting it to 0 requests page 1.
    private var pageIndex: Int = 0
    private var searchContent: String = ""
    // begDate and endDate start at today and then hold the dates last passed to resetLoadList,
    // where they are only compared. loadList reads the dates from the text fields instead.
    private var begDate: String = ""
    private var endDate: String = ""
    private var searchValue: String = ""
    private var orderCode = ""
    private var saleEmpCode = ""
    private var memberCode = ""
    private var bizOrderCategoryIds = ""
    private var bizOrderSourceIds = ""
    private var bizOrderSourceName = ""
    private var bizOrderCategoryName = ""
    private var orderType = "-1"
    private var saleType = "-1"
    private val list = ArrayList<PosSaleOrderListBean>()
    private val posCashPresenter = PosCashPresenter()
    // Set when the query changed since the last load, so loadList restarts at page 1. The response
    // callback clears it.
    internal var isClickOther = false
    // The selected preset's position in mDateList, or -1 when the dates were picked by hand.
    internal var mDateListIndex = -1
    internal val mDateList = ArrayList<String>()

    private lateinit var adapter: CommonAdapter<PosSaleOrderListBean>
    private lateinit var popupWindow: VelveVoPopupWindow

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching here comes before onActivityCreated issues the first request.
        posCashPresenter.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(com.erp.aiqin.aiqin.R.layout.fragment_pos_order_sale, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The "item" argument is required; either !! throws if it is missing.
        status = arguments!!.getString("item")!!
        isCheckFilter = true

        adapter = SaleOrderAdapter(context = activity!!, layoutId = R.layout.recycler_item_pos_order_sale_item, loader = PUBLIC_IMAGE_LOADER, list = list, fragment = this)
        //列表容器，显示布局
        recycler.recyclerView.layoutManager = GridLayoutManager(activity!!, 1)
        //两个条目间的间隔
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0f, false, false, false, false))
        //加载更多
        recycler.setAdapter(adapter, LoadMoreWrapper.OnLoadMoreListener { loadList(false) })
        recycler.isEnabled = true
        //下拉刷新
        recycler.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            // Refresh sets isClickOther so the first page replaces the rows already shown.
            isClickOther = true
            loadList(false)
        })
        // Retrying after a network failure keeps the current pageIndex and shows the dialog.
        recycler.networkFail.setOnReloadListener(View.OnClickListener { loadList() })
        // initFilter must run before loadList, because loadList parses the date text fields that
        // initFilter fills.
        initFilter()
        loadList()
    }


    private fun initFilter() {
        //筛选的条件
        pos_filter.setOnClickListener {
            val bundle = getBundle()
            // The filter screen receives the current filters and is started for a result with
            // request code 1.
            jumpNewPageForResult(activity!!, PosOrderFilterActivity::class.java, bundle, 1)
        }

        //日期
        val date = resources.getStringArray(com.erp.aiqin.aiqin.R.array.date)
        // mDateList must be filled before the popup is built, because DateFilterPopupWindow hands
        // this list to its adapter in init.
        for (i in 0 until date.size) {
            mDateList.add(date[i])
        }
        popupWindow = DateFilterPopupWindow(this,activity!!, R.layout.popup_window_recyclerview, PopupWindow.OnDismissListener {
            // Dismissing the popup unchecks the date button whether or not a preset was chosen.
            rb_date_choose.isChecked = false
        })
        rb_date_choose.setOnClickListener {
            popupWindow.showAtLocation(rb_date_choose, Gravity.BOTTOM)
        }

        //开始日期设置
        begDate = getCurrentDate("yyyy.MM.dd")
        endDate = getCurrentDate("yyyy.MM.dd")
        pos_time_start.text = begDate
        pos_time_end.text = endDate

        // At this point the index is still -1, so no dates change and the button shows the custom
        // label.
        changeDate(mDateListIndex)

        pos_time_start.setOnClickListener(StartDateClickListener(this))
        pos_time_end.setOnClickListener(EndDateClickListener(this))
    }


    //选择筛选时间
    internal fun changeDate(position: Int) {
        // Each preset index writes a start and an end date as yyyy.MM.dd. For example, 3 to 6 end
        // today, while 7 and 8 cover the whole month one and two months before the current one.
        // Indices are positions in mDateList, so the array resource must list the presets in this
        // order.
        when (position) {
            0 -> {
                pos_time_start.text = parseDateToString(format = "yyyy.MM.dd")
                pos_time_end.text = parseDateToString(format = "yyyy.MM.dd")
            }
            1 -> {
                pos_time_start.text = getYesterday("yyyy.MM.dd")
                pos_time_end.text = getYesterday("yyyy.MM.dd")
            }
            2 -> {
                pos_time_start.text = getDayBeforeYesterday("yyyy.MM.dd")
                pos_time_end.text = getDayBeforeYesterday("yyyy.MM.dd")
            }
            3 -> {
                pos_time_start.text = getLastWeek("yyyy.MM.dd")
                pos_time_end.text = parseDateToString(format = "yyyy.MM.dd")
            }
            4 -> {
                pos_time_start.text = getLastMonth("yyyy.MM.dd")
                pos_time_end.text = parseDateToString(format = "yyyy.MM.dd")
            }
            5 -> {
                pos_time_start.text = getLastThreeMonths("yyyy.MM.dd")
                pos_time_end.text = parseDateToString(format = "yyyy.MM.dd")
            }
            6 -> {
                pos_time_start.text = getFirstDayInMonth(0, "yyyy.MM.dd")
                pos_time_end.text = parseDateToString(format = "yyyy.MM.dd")
            }
            7 -> {
                pos_time_start.text = getFirstDayInMonth(-1, "yyyy.MM.dd")
                pos_time_end.text = getLastDayInMonth(-1, "yyyy.MM.dd")
            }
            8 -> {
                pos_time_start.text = getFirstDayInMonth(-2, "yyyy.MM.dd")
                pos_time_end.text = getLastDayInMonth(-2, "yyyy.MM.dd")
            }
            else -> {
            }
        }
        // -1 only relabels the button and leaves mDateListIndex as the caller set it. Any other
        // value is used as an index into mDateList, so it must lie within 0 until mDateList.size,
        // and it becomes the current index.
        if (position == -1) {
            rb_date_choose.text = "自定义"
        } else {
            rb_date_choose.text = mDateList[position]
            mDateListIndex = position
        }
    }

    //设置筛选的状态
    private fun setFilterState() {
        // The label and icon are highlighted when any filter field is non-empty. The dates do not
        // count as a filter.
        if (isFilter()) {
            pos_filter.text = "已筛选"
            pos_filter.setTextColor(resources.getColor(R.color.color_1eb9ff))
            pos_filter.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.pos_filter),
                    null, null, null)
        } else {
            pos_filter.text = "筛选"
            pos_filter.setTextColor(resources.getColor(R.color.tv_text_6))
            pos_filter.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.pos_filter_default),
                    null, null, null)
        }
    }

    /**
     * 是否设置了筛选条件
     */
    private fun isFilter(): Boolean = orderCode != "" || saleEmpCode != "" || memberCode != ""
            || bizOrderCategoryIds != "" || bizOrderSourceIds != ""

    /**
     * 传给筛选页面的当前筛选条件
     */
    fun getBundle(): Bundle {
        // Only the filter fields and their names are sent, not the dates. "from" tells the filter
        // screen which page opened it.
        val bundle = Bundle()
        bundle.putString("from", "PosOrderFragment")
        bundle.putString("orderCode", orderCode)
        bundle.putString("saleEmpCode", saleEmpCode)
        bundle.putString("memberCode", memberCode)
        bundle.putString("bizOrderCategoryIds", bizOrderCategoryIds)
        bundle.putString("bizOrderCategoryName", bizOrderCategoryName)
        bundle.putString("bizOrderSourceIds", bizOrderSourceIds)
        bundle.putString("bizOrderSourceName", bizOrderSourceName)
        LogUtil_d("onActivityResult", "===========bizOrderCategoryName:$bizOrderCategoryName")

        return bundle
    }

    /**
     * 重置筛选项,isClickOther筛选的内容只要和之前不同，就获取
     */
    fun resetLoadList(lorderCode: String, lsaleEmpCode: String, lmemberCode: String,
                      lbizOrderCategoryIds: String, lbizOrderCategoryName: String, lbizOrderSourceIds: String,
                      lbizOrderSourceName: String, lbegDate: String, lendDate: String) {
        // Each changed value is stored and sets isClickOther. Category and source names are stored
        // only when their ids change, so a new name with the same id is ignored. If nothing
        // changed and no earlier change is pending, no request is made, but the filter label is
        // still refreshed.
        if (orderCode != lorderCode) {
            isClickOther = true
            orderCode = lorderCode
        }
        if (saleEmpCode != lsaleEmpCode) {
            isClickOther = true
            saleEmpCode = lsaleEmpCode
        }
        if (memberCode != lmemberCode) {
            isClickOther = true
            memberCode = lmemberCode
        }
        if (bizOrderCategoryIds != lbizOrderCategoryIds) {
            isClickOther = true
            bizOrderCategoryIds = lbizOrderCategoryIds
            bizOrderCategoryName = lbizOrderCategoryName
        }
        if (bizOrderSourceIds != lbizOrderSourceIds) {
            isClickOther = true
            bizOrderSourceIds = lbizOrderSourceIds

            bizOrderSourceName = lbizOrderSourceName
        }
        if (begDate != lbegDate) {
            isClickOther = true
            begDate = lbegDate
        }
        if (endDate != lendDate) {
            isClickOther = true
            endDate = lendDate
        }
        setFilterState()
        if (isClickOther) {
            loadList()
        }
    }

    private fun refreshData() {
        isClickOther = true
        loadList(false)
    }


    internal fun loadList(isShowDialog: Boolean = true) {
        //筛选条件改变时，将pageIndex重置，加载第一页
        if (isClickOther) {
            pageIndex = 0
        }
        // The fields hold yyyy.MM.dd, and the request needs yyyy-MM-dd. Both fields must be
        // non-null, or !! throws.
        val begDate1 = parseDateString(pos_time_start.text!!.toString(), "yyyy.MM.dd", "yyyy-MM-dd")
        val endDate1 = parseDateString(pos_time_end.text!!.toString(), "yyyy.MM.dd", "yyyy-MM-dd")
        // Asks for pageIndex + 1. From 0 it requests page 1, and after the server returns page 2
        // the next load-more requests page 3.
        posCashPresenter.getPosSaleOrderList("1", pageIndex + 1, memberCode, saleEmpCode, orderCode,
                bizOrderCategoryIds, bizOrderCategoryName, bizOrderSourceIds, bizOrderSourceName,
                begDate1, endDate1, isShowDialog) { datas, bean ->
            isClickOther = false
            // pageIndex is taken from the response rather than incremented here, so a reload
            // without isClickOther requests the page after the last one received.
            pageIndex = datas.pageIndex
            LogUtil_d("getPosSaleOrderList", "======pageIndex:$pageIndex")
            LogUtil_d("getPosSaleOrderList", "======datas:${datas.datas.size}")
            // Page 1 replaces the list and refreshes all rows. A later page appends and notifies
            // only the inserted range, which starts at the old size k; for example, 20 rows plus
            // 20 new rows notify positions 20 to 39.
            if (pageIndex == 1) {
                list.clear()
                list.addAll(datas.datas)
                LogUtil_d("getPosSaleOrderList", "======list:${list.size}")
                recycler.notifyDataSetChanged(datas.totalPage, pageIndex)
            } else {
                val k: Int = list.size
                list.addAll(datas.datas)
                recycler.notifyItemRangeInserted(datas.totalPage, pageIndex, k, datas.datas.size)
            }
            // Totals arrive with every page response and overwrite the summary each time.
            updateTotalAmountView(bean)
        }
    }

    private fun updateTotalAmountView(bean: PosOrderTotalSumBean) {
        order_total_amount.text = "￥${bean.totalTaxAmountSum}"
        order_pay_amount.text = "￥${bean.totalRoundAmountSum}"
        order_clear_amount.text = "￥${bean.totalClearAmountSum}"
        order_total_kind.text = bean.totalOrderDetailNumSum
        order_count_num.text = "${bean.totalCountSum}"
    }

    override fun change() {}

    // Nothing is deferred here, because the first load already runs in onActivityCreated.
    override fun lazyLoad() {
    }

}
