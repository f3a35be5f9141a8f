/*
 * Shows a paged list of point-of-sale deposit refund orders for a chosen date range and optional
 * order, salesperson and member filters. onActivityCreated builds the list adapter and the
 * recycler's refresh, load-more and retry listeners, then initFilter sets up the date preset
 * popup, the two date pickers and the filter button before the first loadList. The date range
 * lives only in the text of pos_time_start and pos_time_end, and loadList reads it from there on
 * every request. isClickOther is shared by every trigger: when set, the next request restarts at
 * page 1, and the response callback clears it. New filter values come in through resetLoadList,
 * which reloads only when something changed.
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
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.jumpNewPageForResult
import com.velvevo.pub.util.parseDateToString
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createDatePickerDialog
import com.erp.aiqin.aiqin.util.parseDateString
import kotlinx.android.synthetic.main.fragment_pos_order_deposit_refund.*

class PosOrderDepositRefundFragment: VelveVoFragment() {
    // Bound to list; loadList changes list and then tells the recycler which rows changed.
    private lateinit var adapter: CommonAdapter<PosSaleOrderListBean>
    private var isCheckFilter: Boolean = false
    // When true, the next loadList resets pageIndex to 0, so it asks for page 1 and replaces the
    // list instead of appending to it.
    var isClickOther: Boolean = false
    // The last page number the server returned; each request asks for pageIndex + 1.
    private var pageIndex: Int = 0
    private lateinit var popupWindow: VelveVoPopupWindow
    private var status: String = ""
    private var searchContent: String = ""
    // begDate and endDate are only used to fill the date views in initFilter; loadList reads the
    // views, not these fields.
    private var begDate: String = ""
    private var endDate: String = ""
    private var searchValue: String = ""
    private var orderCode: String = ""
    private var saleEmpCode: String = ""
    private var memberCode: String = ""
    private var bizOrderCategoryIds: String = ""
    private var bizOrderSourceIds: String = ""
    private var bizOrderSourceName: String = ""
    private var bizOrderCategoryName: String = ""
    private var orderType = "-1"
    private var saleType = "-1"
    // Shared by the adapter and loadList; the adapter reads it, and only loadList clears it or
    // adds to it.
    private val list: ArrayList<PosSaleOrderListBean> = ArrayList()
    private val posCashPresenter: PosCashPresenter = PosCashPresenter()
    // The presenter is attached here, before onActivityCreated makes the first request through it.
    override fun onAttach(context: Context) {
        super.onAttach(context)
        posCashPresenter.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_pos_order_deposit_refund, null)
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The fragment needs arguments with a string under "item"; without it the !! throws at
        // startup.
        this.status = arguments!!.getString("item")!!
        isCheckFilter = true
        adapter = object : CommonAdapter<PosSaleOrderListBean>(activity, R.layout.recycler_item_pos_order_deposit_refund_item, PUBLIC_IMAGE_LOADER, list) {
            override fun convert(holder: ViewHolder?, t: PosSaleOrderListBean?, position: Int) {
                holder!!.setText(R.id.pos_refund_order_code, t!!.refundCode.toString())
                holder.setText(R.id.pos_deposit_order_code, t.depositCode.toString())
                // An empty member name shows "-"; otherwise the name and code are joined, for
                // example "Li(M01)".
                holder.setText(R.id.pos_member_name, if (t.memberName.isNullOrEmpty()) "-" else "${t.memberName}(${t.memberCode})")
                holder.setText(R.id.order_total_amount, "￥" + t.refundAmount.toString())
                holder.setText(R.id.pos_create_name, t.createEmpName.toString())
                holder.setText(R.id.pos_sale_name, t.saleEmpName.toString())
                holder.setText(R.id.order_total_kind, t.refundDetailNum.toString())
                holder.setText(R.id.pos_create_time, t.createTime.toString())
                holder.setText(R.id.pos_description, t.description.toString())
                // A tapped row opens the detail screen and passes refundId under the key
                // "orderId".
                holder.setItemOnClickListener(View.OnClickListener {
                    val bundle = Bundle()
                    bundle.putString("orderId", t.refundId)
                    jumpNewPage(activity!!, PosOrderAllDepositRefundDetailActivity::class.java, bundle)
                })
            }
        }
        // A grid with one column lays the items out as a single vertical list.
        recycler.recyclerView.layoutManager = GridLayoutManager(activity, 1)
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0f,false, false, false, false))
        // Load-more leaves isClickOther unchanged, so it requests the next page with no progress
        // dialog.
        recycler!!.setAdapter(adapter, object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadList(false)
            }
        })
        recycler.isEnabled =true
        // Pull-to-refresh sets isClickOther so the list restarts from page 1, with no dialog.
        recycler.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                isClickOther = true
                loadList(false)
            }
        })
        // Retry after a network failure shows the dialog; it does not set isClickOther, so it asks
        // again for pageIndex + 1.
        recycler.networkFail.setOnReloadListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                loadList()
            }
        })
        // initFilter must run before loadList, because loadList parses the date views that
        // initFilter fills.
        initFilter()
        loadList()
    }

    private fun initFilter() {
        pos_filter.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val bundle = getBundle()
                // The filter screen opens with the current filter values, for request code 1.
                jumpNewPageForResult(activity!!, PosOrderFilterActivity::class.java, bundle, 1)
            }
        })

        // Each time this runs, the labels from R.array.date are appended to mDateList; a label's
        // position is the preset number that changeDate handles.
        val array = resources.getStringArray(R.array.date)
        for (item in array!!) {
            mDateList.add(item)
        }
        // When the popup closes, the date toggle is unchecked again, however the popup was
        // dismissed.
        popupWindow = object : VelveVoPopupWindow(activity!!, R.layout.popup_window_recyclerview, 0, 0, PopupWindow.OnDismissListener {
            rb_date_choose.isChecked = false
        }) {
            override fun initView(view: View) {
                val popup = this
                val recycler = view.findViewById<RecyclerView>(R.id.recycler)

                val adapter = object : CommonAdapter<String>(context,
                        R.layout.popup_window_recycler_item_text, null, mDateList) {
                    override fun convert(holder: ViewHolder?, t: String?, position: Int) {
                        holder?.setText(R.id.text, t)
                        // The entry at mDateListIndex is drawn in the primary color; with index -1
                        // (custom) no entry is highlighted.
                        if (mDateListIndex == position) {
                            holder?.setTextColorRes(R.id.text, R.color.colorPrimary)
                        } else {
                            holder?.setTextColorRes(R.id.text, R.color.label_text)
                        }
                        holder?.setItemOnClickListener(View.OnClickListener {
                            // Tapping the preset that is already selected only closes the popup; a
                            // different one sets the new range, reloads from page 1 and redraws
                            // the highlight.
                            if (mDateListIndex != position) {
                                changeDate(position)
                                isClickOther = true
                                loadList()
                                notifyDataSetChanged()
                            }
                            popup.popupWindow.dismiss()
                        })
                    }
                }
                recycler.layoutManager = LinearLayoutManager(activity)
                recycler.addItemDecoration(LineLinearLayoutDecoration(32f, 32f))
                recycler.adapter = adapter
            }
        }
        rb_date_choose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                popupWindow.showAtLocation(rb_date_choose, Gravity.BOTTOM)
            }
        })
        begDate = getCurrentDate("yyyy.MM.dd")
        endDate = getCurrentDate("yyyy.MM.dd")
        pos_time_start.text=begDate
        pos_time_end.text=endDate

        // With the start index of -1, changeDate sets no dates and only shows "自定义", so the range
        // stays today to today.
        changeDate(mDateListIndex)
        pos_time_start.setOnClickListener(View.OnClickListener {
            createDatePickerDialog(activity!!, "开始日期", true,
                    pos_time_end.text.toString(), false, null,
                    pos_time_start.text.toString(), "yyyy.MM.dd", object : InputClickListener {
                override fun onClick(msg: String, dialog: Dialog) {
                    // Only a changed start date switches to custom (index -1) and reloads from
                    // page 1.
                    if (pos_time_start.text!= msg) {
                        pos_time_start.text = msg
                        rb_date_choose.text = "自定义"
                        mDateListIndex = -1
                        // If the end field is empty, it is filled with getCurrentDate() so that
                        // loadList has both ends of the range.
                        if(pos_time_end.text.toString().length==0){
                            pos_time_end.text =getCurrentDate()
                        }
                        isClickOther = true
                        loadList()
                    }
                }
            })
        })
        pos_time_end.setOnClickListener(View.OnClickListener {
            createDatePickerDialog(activity!!, "结束日期", true,
                    getCurrentDate(), true,
                    pos_time_start.text.toString(), pos_time_end.text.toString(), "yyyy.MM.dd", object : InputClickListener {
                override fun onClick(msg: String, dialog: Dialog) {
                    // Same as the start picker: only a changed end date switches to custom and
                    // reloads from page 1.
                    if (pos_time_end.text != msg) {
                        pos_time_end.text = msg
                        rb_date_choose.text = "自定义"
                        mDateListIndex = -1
                        isClickOther = true
                        loadList()
                    }
                }
            })
        })
    }
    // -1 means a custom range; 0 and up is a position in mDateList.
    var mDateListIndex = -1
    val mDateList = ArrayList<String>()

    // Writes a preset range into the two date views and updates the toggle label. Positions 0 to 8
    // set dates; for example, 7 sets the first and last day of the month with offset -1. Any other
    // position that is still inside mDateList changes only the label and index. A position other
    // than -1 that is outside mDateList throws from mDateList[position]. This method does not
    // reload; callers call loadList themselves.
    fun changeDate(position: Int) {
        when (position) {
            0 -> {
                pos_time_start.text = parseDateToString(null, "yyyy.MM.dd")
                pos_time_end.text = parseDateToString(null, "yyyy.MM.dd")
            }
            1 -> {
                pos_time_start.text = getYesterday("yyyy.MM.dd")
                pos_time_end.text =  getYesterday("yyyy.MM.dd")
            }
            2 -> {
                pos_time_start.text = getDayBeforeYesterday("yyyy.MM.dd")
                pos_time_end.text = getDayBeforeYesterday("yyyy.MM.dd")
            }
            3 -> {
                pos_time_start.text =  getLastWeek("yyyy.MM.dd")
                pos_time_end.text =  parseDateToString(null, "yyyy.MM.dd")
            }
            4 -> {
                pos_time_start.text = getLastMonth("yyyy.MM.dd")
                pos_time_end.text = parseDateToString(null, "yyyy.MM.dd")
            }
            5 -> {
                pos_time_start.text =  getLastThreeMonths("yyyy.MM.dd")
                pos_time_end.text =  parseDateToString(null, "yyyy.MM.dd")
            }
            6 -> {
                pos_time_start.text =  getFirstDayInMonth(0,"yyyy.MM.dd")
                pos_time_end.text =  parseDateToString(null, "yyyy.MM.dd")
            }
            7 -> {
                pos_time_start.text =  getFirstDayInMonth(-1,"yyyy.MM.dd")
                pos_time_end.text =  getLastDayInMonth(-1,"yyyy.MM.dd")
            }
            8 -> {
                pos_time_start.text =  getFirstDayInMonth(-2,"yyyy.MM.dd")
                pos_time_end.text =  getLastDayInMonth(-2,"yyyy.MM.dd")
            }
        }
        if (position == -1) {
            rb_date_choose.text = "自定义"
        } else {
            rb_date_choose.text = mDateList[position]
            mDateListIndex = position
        }
    }

    // Shows "已筛选" with the highlighted color and icon while any filter value is set, and "筛选" with
    // the default look otherwise.
    private fun setFilterState() {
        if(isFilter()){
            pos_filter.text="已筛选"
            pos_filter.setTextColor(resources.getColor(R.color.color_1eb9ff))
            pos_filter.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.pos_filter),null,null,null)
        }else{
            pos_filter.text="筛选"
            pos_filter.setTextColor(resources.getColor(R.color.tv_text_6))
            pos_filter.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.pos_filter_default),null,null,null)
        }
    }
    // True if any of the five filter strings is non-empty; the date range does not count.
    private fun isFilter(): Boolean {
        return (!TextUtils.isEmpty(orderCode) || !TextUtils.isEmpty(saleEmpCode)||!TextUtils.isEmpty(memberCode)||!TextUtils.isEmpty(bizOrderCategoryIds)||!TextUtils.isEmpty(bizOrderSourceIds))
    }

    // Passes the current filters and a "from" tag to the filter screen, so it can start from the
    // values already in use.
    fun getBundle():Bundle{
        val bundle = Bundle()
        bundle.putString("from", "PosOrderDepositRefundFragment")
        bundle.putString("orderCode", orderCode)
        bundle.putString("saleEmpCode", saleEmpCode)
        bundle.putString("memberCode", memberCode)
        return bundle
    }
    // Each argument that differs from the stored value replaces it and sets isClickOther. A
    // request is sent only if isClickOther is true. It can still be true from a trigger whose
    // request has not yet answered, so a reload can happen even when nothing changed here. The
    // filter label is updated in every case.
    fun resetLoadList(lorderCode: String, lsaleEmpCode: String,
                      lmemberCode: String) {
        if (orderCode != lorderCode) {
            isClickOther = true
            orderCode = lorderCode
        }
        if (saleEmpCode != lsaleEmpCode) {
            isClickOther = true
            saleEmpCode = lsaleEmpCode
        }
        if (this.memberCode != lmemberCode) {
            isClickOther = true
            this.memberCode = lmemberCode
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
    // isShowDialog only decides whether the presenter shows a progress dialog. Paging comes from
    // isClickOther and pageIndex.
    private fun loadList(isShowDialog:Boolean=true) {
        if (isClickOther) {
            pageIndex = 0
        }
    // The views use yyyy.MM.dd, and the text is converted to yyyy-MM-dd for the request.
    val startDate = parseDateString(pos_time_start.text.toString(), "yyyy.MM.dd", "yyyy-MM-dd")
    val endDate =parseDateString(pos_time_end.text.toString(), "yyyy.MM.dd", "yyyy-MM-dd")
        // In the callback, pageIndex is taken from the server's answer, not from the value
        // requested, and isClickOther is cleared.
        posCashPresenter.getPosDepositOrderList("5",pageIndex + 1, memberCode, saleEmpCode, orderCode, "",startDate ,endDate, isShowDialog) {  datas,bean ->
            isClickOther = false
            pageIndex = datas.pageIndex
            LogUtil_d("getPosSaleOrderList", "======pageIndex:" + pageIndex)
            LogUtil_d("getPosSaleOrderList", "======datas:" + datas.datas.size)
            // Page 1 replaces the whole list. A later page is appended and reported as an inserted
            // range: with 20 rows and 10 new ones, rows 20 to 29 are inserted.
            if (pageIndex == 1) {
                list.clear()
                list.addAll(datas.datas)
                LogUtil_d("getPosSaleOrderList", "======list:" + list.size)
                recycler.notifyDataSetChanged(datas.totalPage, pageIndex)
            } else {
                val positionStart = list.size
                list.addAll(datas.datas)
                recycler.notifyItemRangeInserted(datas.totalPage, pageIndex, positionStart, datas.datas.size)
            }
            // The summary totals are refreshed with every page, the first page included.
            updateTotalAmountView(bean)
        }
    }
    // Fills the header with the summed refund amount, with a ￥ prefix, and the summed detail count
    // from the response.
    private fun updateTotalAmountView(bean: PosOrderTotalSumBean) {
        order_total_amount.text=  "￥" + bean.sumTotalRufundAmount
        order_total_kind.text= ""+  bean.sumTotalRefundDetailNum
    }
}
