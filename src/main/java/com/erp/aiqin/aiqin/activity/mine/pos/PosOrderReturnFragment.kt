/*
 * Shows a paged list of returned POS orders, with a date-range selector, a filter screen and a
 * totals bar. onActivityCreated builds the row adapter and wires pull-to-refresh, load-more and
 * network reload, then initFilter fills the date views before the first loadList. Every load asks
 * PosCashPresenter for one page; its callback either replaces or appends to the shared list and
 * refreshes the totals. The isClickOther flag is shared by all triggers: when set, the next load
 * restarts from page 1. The presenter must be attached in onAttach before any request goes out.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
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
import com.velvevo.pub.util.parseDateToString
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.jumpNewPageForResult
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createDatePickerDialog
import com.erp.aiqin.aiqin.util.parseDateString
import kotlinx.android.synthetic.main.fragment_pos_order_return_list.*

class PosOrderReturnFragment : VelveVoFragment() {

    // Renders each entry of list as one row; it is built once in onActivityCreated and reads list
    // directly, so changes to list show only after a recycler notify call.
    private lateinit var adapter: CommonAdapter<PosSaleOrderListBean>
    // Taken from the required "item" fragment argument.
    private lateinit var status: String
    private var isCheckFilter: Boolean = false
    // Last page number the server reported; each request asks for pageIndex + 1, so 0 means the
    // next request fetches page 1.
    private var pageIndex: Int = 0
    private lateinit var popupWindow: VelveVoPopupWindow

    private var searchContent: String = ""
    private var begDate = ""
    private var endDate = ""
    private var searchValue = ""
    // Of the filter fields, isFilter checks only orderCode, saleEmpCode, memberCode,
    // bizOrderCategoryIds and bizOrderSourceIds; the two name fields are only passed along with
    // their ids.
    private var orderCode = ""
    private var saleEmpCode = ""
    private var memberCode = ""
    private var bizOrderCategoryIds = ""
    private var bizOrderSourceIds = ""
    private var bizOrderSourceName = ""
    private var bizOrderCategoryName = ""
    private var orderType = "-1"
    private var saleType = "-1"

    // Backing list for the adapter; only the loadList callback changes it.
    private val list = ArrayList<PosSaleOrderListBean>()
    private val posCashPresenter = PosCashPresenter()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registers this fragment with the presenter so request results can call back into it;
        // this happens before onActivityCreated issues the first load.
        posCashPresenter.attachView(this)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_pos_order_return_list, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The "item" argument is required; if the arguments or the key are missing, the
        // double-bang throws.
        status = arguments!!.getString("item")!!
        isCheckFilter = true
        adapter = object : CommonAdapter<PosSaleOrderListBean>(activity, R.layout.recycler_item_pos_order_return_list_item, PUBLIC_IMAGE_LOADER, list) {
            override fun convert(holder: ViewHolder?, t: PosSaleOrderListBean?, position: Int) {
                // Each value goes through a string template, so a null field shows as the text
                // "null" instead of failing.
                holder!!.setText(R.id.pos_return_order_code, "${t!!.returnCode}")
                holder.setText(R.id.pos_sale_order_code, "${t.orderCode}")
                holder.setText(R.id.pos_member_name, "${t.memberName}(${t.memberCode})")
                holder.setText(R.id.pos_total_kind, "${t.returnDetailNum}")
                // These ids come from a different R class than the rest of the row.
                holder.setText(com.erp.qiyu.saas.R.id.order_total_amount, "￥${t.returnAmount}")
                holder.setText(R.id.pos_biz_category, "${t.bizOrderCategoryName}")
                holder.setText(com.erp.qiyu.saas.R.id.pos_source, "${t.bizOrderSourceName}")
                holder.setText(R.id.pos_from_type, "${t.fromType}")
                holder.setText(com.erp.qiyu.saas.R.id.pos_sale_name, "${t.saleEmpName}")
                holder.setText(R.id.pos_create_name, "${t.createEmpName}")
                holder.setText(R.id.pos_create_time, "${t.createTime}")
                // Opens the detail screen, passing the row's returnId under the key "orderId".
                holder.setItemOnClickListener(View.OnClickListener {
                    val bundle = Bundle()
                    bundle.putString("orderId", t.returnId)
                    jumpNewPage(activity!!, PosOrderAllReturnDetailActivity::class.java, bundle)
                })
            }
        }
        // A one-column grid, so rows stack like a plain list.
        recycler.recyclerView.layoutManager = GridLayoutManager(activity, 1)
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0f))
        // Load-more leaves isClickOther unchanged, so while it is false the request asks for
        // pageIndex + 1 and the result is appended, with no dialog.
        recycler.setAdapter(adapter, LoadMoreWrapper.OnLoadMoreListener {
            loadList(false)
        })
        recycler.isEnabled = true
        // Pull-to-refresh sets isClickOther so the request restarts at page 1 and the list is
        // replaced.
        recycler.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            isClickOther = true
            loadList(false)
        })

        // Reload does not set isClickOther, so it retries the same next page, this time with the
        // dialog.
        recycler.networkFail.setOnReloadListener(View.OnClickListener {
            loadList()
        })
        // initFilter must run first because loadList reads its dates from the start and end text
        // views that initFilter fills.
        initFilter()
        loadList()
    }

    override fun change() {

    }

    private fun initFilter() {
        // Opens the filter screen with the current filter values from getBundle, using request
        // code 1.
        pos_filter.setOnClickListener {
            val bundle = getBundle()
            jumpNewPageForResult(activity!!, PosOrderFilterActivity::class.java, bundle, 1)
        }

        //日期下拉框初始化
        val datetime = resources.getStringArray(R.array.date)
        // Copies the preset labels so that list positions match the cases in changeDate.
        for (s in datetime) {
            mDateList.add(s)
        }
        // Closing the popup in any way unchecks the date button.
        popupWindow = object : VelveVoPopupWindow(activity!!, R.layout.popup_window_recyclerview, dismissListener =
        PopupWindow.OnDismissListener {
            val button = rb_date_choose
            button.isChecked = false
        }) {
            override fun initView(view: View) {
                val recyclerView = view.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler)
                val adapter = object : CommonAdapter<String>(context, R.layout.popup_window_recycler_item_text, null, mDateList) {
                    override fun convert(holder: ViewHolder?, t: String?, position: Int) {
                        holder?.setText(R.id.text, t)
                        // Highlights the preset currently in use; while mDateListIndex is -1, no
                        // row is highlighted.
                        if (mDateListIndex == position) {
                            holder?.setTextColorRes(R.id.text, R.color.colorPrimary)
                        } else {
                            holder?.setTextColorRes(R.id.text, R.color.label_text)
                        }
                        holder?.setItemOnClickListener(View.OnClickListener {
                            // Tapping the preset already in use only closes the popup; a new
                            // preset rewrites both date views, forces page 1, reloads, then
                            // redraws the highlight.
                            if (mDateListIndex != position) {
                                changeDate(position)
                                isClickOther = true
                                loadList()
                                notifyDataSetChanged()
                            }
                            popupWindow.dismiss()
                        })
                    }
                }
                recyclerView.layoutManager = LinearLayoutManager(activity)
                recyclerView.addItemDecoration(LineLinearLayoutDecoration(32f, 32f))
                recyclerView.adapter = adapter
            }
        }
        rb_date_choose.setOnClickListener {
            popupWindow.showAtLocation(rb_date_choose, Gravity.BOTTOM)
        }

        //定义日期
        begDate = getCurrentDate("yyyy.MM.dd")
        // Both ends start as today's date in the "yyyy.MM.dd" pattern that loadList later parses.
        endDate = getCurrentDate("yyyy.MM.dd")
        pos_time_start.setText(begDate)
        pos_time_end.setText(endDate)
        // mDateListIndex is still -1 here, so no date case runs and the button only gets the
        // custom label; today's dates stay in place.
        changeDate(mDateListIndex)

        pos_time_start.setOnClickListener {
            // A newly chosen start date marks the range as custom (index -1), fills an empty end
            // date, and reloads from page 1.
            createDatePickerDialog(activity!!, "开始日期", true, pos_time_end.getText().toString(), false, null, pos_time_start.getText().toString(), "yyyy.MM.dd", object : InputClickListener {
                override fun onClick(msg: String, dialog: Dialog) {
                    if (pos_time_start.getText() != msg) {
                        pos_time_start.setText(msg)
                        rb_date_choose.setText("自定义")
                        mDateListIndex = -1
                        if (pos_time_end.getText().toString().isEmpty()) {
                            pos_time_end.setText(getCurrentDate())
                        }
                        isClickOther = true
                        loadList()
                    }
                }
            })
        }
        pos_time_end.setOnClickListener {
            // A newly chosen end date does the same as the start picker: custom label, index -1,
            // reload from page 1.
            createDatePickerDialog(activity!!, "结束日期", true, getCurrentDate(), true,
                    pos_time_start.getText().toString(), pos_time_end.getText().toString(), "yyyy.MM.dd", object : InputClickListener {
                override fun onClick(msg: String, dialog: Dialog) {
                    if (pos_time_end.getText() != msg) {
                        pos_time_end.setText(msg)
                        rb_date_choose.setText("自定义")
                        mDateListIndex = -1
                        isClickOther = true
                        loadList()
                    }
                }
            })
        }
    }

    // Index into mDateList of the active preset; -1 means a custom range.
    private var mDateListIndex = -1
    private val mDateList = ArrayList<String>()

    // Set by any trigger that changes the query, so the next loadList resets pageIndex to 0; the
    // success callback clears it again.
    internal var isClickOther = false

    // Writes the preset's range into the two date views using the date helpers, for example case 3
    // sets start to getLastWeek and end to today. Any value from 0 to 8 also stores the index. Any
    // other non-negative position sets no dates and is used directly as an index into mDateList.
    private fun changeDate(position: Int) {
        when (position) {
            0 -> {//今天
                pos_time_start.setText(parseDateToString(null, "yyyy.MM.dd"))
                pos_time_end.setText(parseDateToString(null, "yyyy.MM.dd"))
            }
            1 -> {//昨天
                pos_time_start.setText(getYesterday("yyyy.MM.dd"))
                pos_time_end.setText(getYesterday("yyyy.MM.dd"))
            }
            2 -> {//前天
                pos_time_start.setText(getDayBeforeYesterday("yyyy.MM.dd"))
                pos_time_end.setText(getDayBeforeYesterday("yyyy.MM.dd"))
            }
            3 -> {//最近一周
                pos_time_start.setText(getLastWeek("yyyy.MM.dd"))
                pos_time_end.setText(parseDateToString(null, "yyyy.MM.dd"))
            }
            4 -> {//最近一个月
                pos_time_start.setText(getLastMonth("yyyy.MM.dd"))
                pos_time_end.setText(parseDateToString(null, "yyyy.MM.dd"))
            }
            5 -> {//最近三个月
                pos_time_start.setText(getLastThreeMonths("yyyy.MM.dd"))
                pos_time_end.setText(parseDateToString(null, "yyyy.MM.dd"))
            }
            6 -> {//本月
                pos_time_start.setText(getFirstDayInMonth(0, "yyyy.MM.dd"))
                pos_time_end.setText(parseDateToString(null, "yyyy.MM.dd"))
            }
            7 -> {//上个月
                pos_time_start.setText(getFirstDayInMonth(-1, "yyyy.MM.dd"))
                pos_time_end.setText(getLastDayInMonth(-1, "yyyy.MM.dd"))
            }
            8 -> {//上上个月
                pos_time_start.setText(getFirstDayInMonth(-2, "yyyy.MM.dd"))
                pos_time_end.setText(getLastDayInMonth(-2, "yyyy.MM.dd"))
            }
        }
        // -1 only relabels the button and leaves mDateListIndex as it is.
        if (position == -1) {
            rb_date_choose.setText("自定义")
        } else {
            rb_date_choose.setText(mDateList[position])
            mDateListIndex = position
        }
    }

    /**
     * 代表筛选的条件
     */
    private fun setFilterState() {
        // Shows the filtered state when any one of the five code or id fields is non-empty; dates
        // never count.
        if (isFilter()) {
            pos_filter.text = "已筛选"
            pos_filter.setTextColor(resources.getColor(R.color.color_1eb9ff))
            pos_filter.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.pos_filter), null, null, null)
        } else {
            pos_filter.text = "筛选"
            pos_filter.setTextColor(resources.getColor(R.color.tv_text_6))
            pos_filter.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.pos_filter_default), null, null, null)
        }
    }

    private fun isFilter(): Boolean {
        return !TextUtils.isEmpty(orderCode) || !TextUtils.isEmpty(saleEmpCode) || !TextUtils.isEmpty(memberCode) || !TextUtils.isEmpty(bizOrderCategoryIds) || !TextUtils.isEmpty(bizOrderSourceIds)
    }

    // Gives the filter screen the current values, tagged with "from" so it can tell which list
    // opened it; dates are not included.
    fun getBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("from", "PosOrderReturnFragment")
        bundle.putString("orderCode", orderCode)
        bundle.putString("saleEmpCode", saleEmpCode)
        bundle.putString("memberCode", memberCode)
        bundle.putString("bizOrderCategoryIds", bizOrderCategoryIds)
        bundle.putString("bizOrderCategoryName", bizOrderCategoryName)
        bundle.putString("bizOrderSourceIds", bizOrderSourceIds)
        bundle.putString("bizOrderSourceName", bizOrderSourceName)
        return bundle
    }

    /**
     * 更新筛选条件，有变化时重新加载数据
     */
    fun resetLoadList(lorderCode: String, lsaleEmpCode: String, lmemberCode: String, lbizOrderCategoryIds: String,
                      lbizOrderCategoryName: String, lbizOrderSourceIds: String, lbizOrderSourceName: String, lbegDate: String, lendDate: String) {
        // Each field that differs raises isClickOther; category and source names are copied only
        // when their ids change.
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
        // These update the begDate and endDate fields, but loadList builds its dates from the text
        // views, so the text views decide the range that is queried.
        if (begDate != lbegDate) {
            isClickOther = true
            begDate = lbegDate
        }
        if (endDate != lendDate) {
            isClickOther = true
            endDate = lendDate
        }
        // The label is refreshed even when nothing changed; a reload happens only if isClickOther
        // is true, which also covers a flag already set by an earlier trigger.
        setFilterState()
        if (isClickOther) {
            loadList()
        }
    }

    // Forces a reload from page 1 without the dialog.
    private fun refreshData() {
        isClickOther = true
        loadList(false)
    }

    // Worked flow: with pageIndex 0 the request asks for page 1; when the server answers with
    // pageIndex 1 the list is replaced. The next load-more asks for page 2, and that answer is
    // appended.
    private fun loadList(isShowDialog: Boolean = true) {
        if (isClickOther) {
            pageIndex = 0
        }
        // The local values hide the fields of the same name and convert the displayed "yyyy.MM.dd"
        // text into the "yyyy-MM-dd" form sent with the request.
        val begDate = parseDateString(pos_time_start.text.toString(), "yyyy.MM.dd", "yyyy-MM-dd")
        val endDate = parseDateString(pos_time_end.text.toString(), "yyyy.MM.dd", "yyyy-MM-dd")
        posCashPresenter.getPosSaleOrderList("2", pageIndex + 1, memberCode, saleEmpCode, orderCode, bizOrderCategoryIds,
                bizOrderCategoryName, bizOrderSourceIds, bizOrderSourceName, begDate, endDate, isShowDialog, { datas, orderSum ->
            isClickOther = false
            // The server's page number is adopted, so the next load-more continues from what was
            // actually returned.
            pageIndex = datas.pageIndex
            LogUtil_d("getPosSaleOrderList", "======pageIndex:" + pageIndex)
            LogUtil_d("getPosSaleOrderList", "======datas:" + datas.datas.size)
            // Page 1 replaces the whole list, which keeps a refresh or a new filter from mixing
            // old rows with new ones.
            if (pageIndex == 1) {
                list.clear()
                list.addAll(datas.datas)
                LogUtil_d("getPosSaleOrderList", "======list:" + list.size)
                recycler.notifyDataSetChanged(datas.totalPage, pageIndex)
            } else {
                // The size before appending is the start position of the inserted range, for
                // example 20 old rows plus 20 new ones insert at positions 20 to 39.
                val size = list.size
                list.addAll(datas.datas)
                recycler.notifyItemRangeInserted(datas.totalPage, pageIndex,
                        size, datas.datas.size)
            }
            // Totals come with every page and show the sums the server sent, not a sum of the rows
            // loaded so far.
            updateTotalAmountView(orderSum)
        })

    }

    private fun updateTotalAmountView(orderSum: PosOrderTotalSumBean) {
        // Shows the summed return amount with a yuan prefix, and the summed item count next to it.
        order_total_amount.setText("￥" + orderSum.totalReturnAmountSum)
        order_total_kind.setText(orderSum.totalReturnDetailNumSum)
    }

    override fun lazyLoad() {

    }
}
