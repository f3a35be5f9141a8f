/*
 * Shows a paged list of POS deposit orders for a chosen date range and filter set, with summed
 * amounts above the list. onActivityCreated wires the adapter, pull-to-refresh, load-more and
 * network reload, then initFilter sets up the date presets, the date pickers and the filter page
 * before the first loadList. Every path that changes the query sets isClickOther and calls
 * loadList, which sends the shown dates and filter fields to PosCashPresenter and either replaces
 * or extends the shared list with the returned page. pageIndex, isClickOther, the filter strings
 * and the two date TextViews are the state these paths share.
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
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView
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
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createDatePickerDialog
import com.erp.aiqin.aiqin.util.parseDateString

class PosOrderDepositFragment: VelveVoFragment() {
    private var isCheckFilter = false
    /**
     * Page number last reported by the server; 0 means nothing is loaded yet, so the next request
     * asks for page 1.
     */
    private var pageIndex = 0
    private lateinit var adapter: CommonAdapter<PosSaleOrderListBean>
    private lateinit var popupWindow: VelveVoPopupWindow
    private var status = ""
    private var searchContent = ""
    private var begDate = ""
    private var endDate = ""
    private var searchValue = ""
    private var orderCode = ""
    private var saleEmpCode = ""
    private var memberCode = ""
    /**
     * "-1" is the unset value: isFilter treats any other bizType as an active filter.
     */
    private var bizType = "-1"
    /**
     * Backing list handed to the adapter; it is changed in place, never replaced, so the adapter
     * keeps seeing the same instance.
     */
    private val list: ArrayList<PosSaleOrderListBean> = ArrayList()
    private val posCashPresenter = PosCashPresenter()
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Attached here, before onActivityCreated runs its first loadList, so the presenter has a
        // view when the request returns.
        posCashPresenter.attachView(this)
    }

    /**
     * When true, the next loadList restarts at page 1 instead of fetching the page after
     * pageIndex; the success callback clears it.
     */
    var isClickOther = false

    override fun change() {

    }

    override fun lazyLoad() {

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pos_order_deposit, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both !! operators throw if the fragment was created without arguments or without an
        // "item" string.
        status = arguments!!.getString("item")!!
        isCheckFilter = true

        adapter = object : CommonAdapter<PosSaleOrderListBean>(
            requireActivity(),
            R.layout.recycler_item_pos_order_deposit_item,
            PUBLIC_IMAGE_LOADER,
            list
        ) {
            // Binds one deposit order row; toString() on each field means a null value shows as
            // the text "null" rather than failing.
            override fun convert(holder: ViewHolder?, t: PosSaleOrderListBean?, position: Int) {
                holder!!.setText(
                    R.id.pos_deposit_order_code,
                    t!!.depositCode.toString()
                )
                holder.setText(
                    R.id.pos_return_order_code,
                    t.soReturnCode.toString()
                )
                holder.setText(
                    R.id.pos_member_name,
                    if (t.memberName.isNullOrEmpty()) {
                        "-"
                    } else {
                        t.memberName + "(${t.memberCode})"
                    }
                )
                holder.setText(
                    R.id.order_total_amount,
                    "￥" + t.totalAmount
                )
                holder.setText(
                    R.id.order_pay_amount,
                    "￥" + t.roundAmount
                )

                holder.setText(
                    R.id.order_clear_amount,
                    "￥" + t.clearAmount
                )
                holder.setText(
                    R.id.pos_biz_category,
                    t.bizTypeStr.toString()
                )
                holder.setText(
                    R.id.pos_sale_name,
                    t.saleEmpName.toString()
                )
                holder.setText(
                    R.id.pos_create_name,
                    t.createEmpName.toString()
                )
                holder.setText(
                    R.id.pos_create_time,
                    t.createTime.toString()
                )
                holder.setText(
                    R.id.pos_description,
                    t.description.toString()
                )
                holder.setItemOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val bundle = Bundle()
                        // The detail page receives the deposit id under the key "orderId".
                        bundle.putString("orderId", t.depositId)
                        jumpNewPage(activity!!, PosOrderAllDepositDetailActivity::class.java, bundle)
                    }
                })
            }
        }
        // A grid with one span, so rows lay out as a single column.
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.layoutManager =
            GridLayoutManager(requireActivity(), 1)

        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).recyclerView.addItemDecoration(
            SpaceGridLayoutDecoration(
                false,
                false,
                false
            )
        )
        // Load-more calls loadList(false) without touching isClickOther, so it asks for pageIndex
        // + 1 and the result is appended.
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).setAdapter(adapter, object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadList(false)
            }
        })
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).isEnabled = true
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).setOnRefreshListener(object :
            SwipeRefreshLayout.OnRefreshListener {
            // Setting isClickOther first makes the pull-to-refresh request page 1, so the list is
            // replaced rather than extended.
            override fun onRefresh() {
                isClickOther = true
                loadList(false)
            }
        })
        requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).networkFail.setOnReloadListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // A reload after a network failure repeats the query from the current pageIndex;
                // if the first load failed, pageIndex is still 0, so it retries page 1.
                loadList()
            }
        })

        //筛选
        initFilter()
        // loadList reads the date TextViews, so it must run after initFilter has filled them.
        loadList()
    }

    private fun initFilter() {
        requireView().findViewById<TextView>(R.id.pos_filter).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Opens the filter page with the current filter values from getBundle, using
                // request code 1.
                jumpNewPageForResult(activity!!, PosOrderFilterActivity::class.java, getBundle(), 1)
            }
        })

        // mDateList must be filled before changeDate is called with a non-negative index, because
        // changeDate reads the preset label from it.
        val stringArray: Array<String> = resources.getStringArray(R.array.date)
        for (i in stringArray.indices) {
            mDateList.add(stringArray[i])
        }
        popupWindow = object :
            VelveVoPopupWindow(activity!!, R.layout.popup_window_recyclerview, dismissListener = object : PopupWindow.OnDismissListener{
                // Closing the popup in any way unchecks the date radio button, so it only looks
                // selected while the popup is open.
                override fun onDismiss() {
                    requireView().findViewById<RadioButton>(R.id.rb_date_choose).isChecked = false
                }
            }) {
            override fun initView(layout: View) {
                val recycler: RecyclerView = layout.findViewById(R.id.recycler)

                val adapter = object : CommonAdapter<String>(
                    context,
                    R.layout.popup_window_recycler_item_text,
                    null,
                    mDateList
                ) {

                    override fun convert(holder: ViewHolder?, t: String, position: Int) {
                        holder?.setText(R.id.text, t)
                        // Highlights the preset that matches mDateListIndex; when it is -1 (custom
                        // range) no row is highlighted.
                        if (mDateListIndex == position) {
                            holder?.setTextColorRes(R.id.text, R.color.colorPrimary)
                        } else {
                            holder?.setTextColorRes(R.id.text, R.color.label_text)
                        }
                        holder?.setItemOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                // Choosing the preset that is already active only closes the
                                // popup; a different one updates the dates, restarts at page 1 and
                                // redraws the rows so the highlight moves.
                                if (mDateListIndex != position) {
                                    changeDate(position)
                                    isClickOther = true
                                    loadList()
                                    notifyDataSetChanged()
                                }
                                popupWindow.dismiss()
                            }
                        })
                    }
                }
                recycler.layoutManager = LinearLayoutManager(this@PosOrderDepositFragment.activity)
                recycler.addItemDecoration(LineLinearLayoutDecoration(
                    32F,
                    32F
                ))
                recycler.adapter = adapter
            }
        }

        requireView().findViewById<RadioButton>(R.id.rb_date_choose).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                popupWindow.showAtLocation(requireView().findViewById<RadioButton>(R.id.rb_date_choose), Gravity.BOTTOM)
            }
        })

        // Both ends start at the current date, and changeDate(-1) below leaves these texts alone
        // and only sets the button label to the custom-range text.
        begDate = getCurrentDate("yyyy.MM.dd")
        endDate = getCurrentDate("yyyy.MM.dd")
        requireView().findViewById<TextView>(R.id.pos_time_start).setText("$begDate")
        requireView().findViewById<TextView>(R.id.pos_time_end).setText("$endDate")
        changeDate(mDateListIndex)
        requireView().findViewById<TextView>(R.id.pos_time_start).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The current end date is passed to the start picker, and the dialog reports the
                // picked value through InputClickListener as a dot-separated string.
                createDatePickerDialog(activity!!, "开始日期", true,  requireView().findViewById<TextView>(R.id.pos_time_end).text.toString(),
                    date = requireView().findViewById<TextView>(R.id.pos_time_start).text.toString(), dateFormat = "yyyy.MM.dd", clickListener = object :InputClickListener{
                        override fun onClick(msg: String, dialog: Dialog) {
                            if (requireView().findViewById<TextView>(R.id.pos_time_start).text != msg) {
                                requireView().findViewById<TextView>(R.id.pos_time_start).text = msg
                                requireView().findViewById<RadioButton>(R.id.rb_date_choose).text = "自定义"
                                // A hand-picked date leaves the preset list, so -1 clears the
                                // popup highlight.
                                mDateListIndex = -1
                                // If the end field is empty, it is filled with getCurrentDate() so
                                // the request always has both ends.
                                if (requireView().findViewById<TextView>(R.id.pos_time_end).text.toString()
                                        .isEmpty()
                                ) {
                                    requireView().findViewById<TextView>(R.id.pos_time_end).text = getCurrentDate()
                                }
                                isClickOther = true
                                loadList()
                            }
                        }
                    })
            }
        })
        requireView().findViewById<TextView>(R.id.pos_time_end).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The end picker receives the current date and the shown start date along with the
                // shown end date; how it uses them depends on createDatePickerDialog.
                createDatePickerDialog(activity!!,  "结束日期", true, getCurrentDate(),
                    true, requireView().findViewById<TextView>(R.id.pos_time_start).text.toString(),
                    requireView().findViewById<TextView>(R.id.pos_time_end).text.toString(), "yyyy.MM.dd",
                    object : InputClickListener{
                        override fun onClick(msg: String, dialog: Dialog) {
                            if (requireView().findViewById<TextView>(R.id.pos_time_end).text != msg) {
                                requireView().findViewById<TextView>(R.id.pos_time_end).text = msg
                                requireView().findViewById<RadioButton>(R.id.rb_date_choose).text = "自定义"
                                mDateListIndex = -1
                                isClickOther = true
                                loadList()
                            }
                        }
                    })
            }
        })
    }
    var mDateListIndex = -1
    val mDateList = ArrayList<String>()
    /**
     * Applies preset index 0 to 8 by writing both date TextViews; loadList later reads them back,
     * so the dates live only in the views. Index -1 leaves the dates untouched and only relabels
     * the button, and mDateListIndex is updated only for non-negative indexes.
     */
    fun changeDate(index: Int) {
        when(index) {
            0 -> {//今日
                requireView().findViewById<TextView>(R.id.pos_time_start).text = parseDateToString("yyyy.MM.dd")
                requireView().findViewById<TextView>(R.id.pos_time_end).text = parseDateToString("yyyy.MM.dd")
            }
            1 -> {//昨日
                requireView().findViewById<TextView>(R.id.pos_time_start).text = getYesterday("yyyy.MM.dd")
                requireView().findViewById<TextView>(R.id.pos_time_end).text = getYesterday("yyyy.MM.dd")
            }
            2 -> {//前天
                requireView().findViewById<TextView>(R.id.pos_time_start).text = getDayBeforeYesterday("yyyy.MM.dd")
                requireView().findViewById<TextView>(R.id.pos_time_end).text = getDayBeforeYesterday("yyyy.MM.dd")
            }
            3 -> {//最近7天
                // Rolling ranges such as this one always end on the current date, while the
                // previous-month presets end on that month's last day.
                requireView().findViewById<TextView>(R.id.pos_time_start).text = getLastWeek("yyyy.MM.dd")
                requireView().findViewById<TextView>(R.id.pos_time_end).text = parseDateToString("yyyy.MM.dd")
            }
            4 -> {//最近30天
                requireView().findViewById<TextView>(R.id.pos_time_start).text = getLastMonth("yyyy.MM.dd")
                requireView().findViewById<TextView>(R.id.pos_time_end).text = parseDateToString("yyyy.MM.dd")
            }
            5 -> {//最近3个月
                requireView().findViewById<TextView>(R.id.pos_time_start).text = getLastThreeMonths("yyyy.MM.dd")
                requireView().findViewById<TextView>(R.id.pos_time_end).text = parseDateToString("yyyy.MM.dd")
            }
            6 -> {//本月
                requireView().findViewById<TextView>(R.id.pos_time_start).text = getFirstDayInMonth(0, "yyyy.MM.dd")
                requireView().findViewById<TextView>(R.id.pos_time_end).text = parseDateToString("yyyy.MM.dd")
            }
            7 -> {//上月
                requireView().findViewById<TextView>(R.id.pos_time_start).text = getFirstDayInMonth(-1, "yyyy.MM.dd")
                requireView().findViewById<TextView>(R.id.pos_time_end).text = getLastDayInMonth(-1, "yyyy.MM.dd")
            }
            8 -> {//上上月
                requireView().findViewById<TextView>(R.id.pos_time_start).text = getFirstDayInMonth(-2, "yyyy.MM.dd")
                requireView().findViewById<TextView>(R.id.pos_time_end).text = getLastDayInMonth(-2, "yyyy.MM.dd")
            }
        }
        if (index == -1) {
            requireView().findViewById<RadioButton>(R.id.rb_date_choose).text = "自定义"
        }else {
            // Any index other than -1 indexes mDateList, so a value outside the list throws even
            // when no branch above matched.
            requireView().findViewById<RadioButton>(R.id.rb_date_choose).text = mDateList[index]
            mDateListIndex = index
        }
    }

    /**
     * Shows the highlighted "filtered" label and icon whenever any filter field is set, and the
     * default ones otherwise; the dates do not count as a filter.
     */
    private fun setFilterState() {
        if (isFilter()) {
            requireView().findViewById<TextView>(R.id.pos_filter).text = "已筛选"
            requireView().findViewById<TextView>(R.id.pos_filter).setTextColor(resources.getColor(R.color.color_1eb9ff))
            requireView().findViewById<TextView>(R.id.pos_filter).setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.pos_filter), null, null, null)
        }else {
            requireView().findViewById<TextView>(R.id.pos_filter).text = "筛选"
            requireView().findViewById<TextView>(R.id.pos_filter).setTextColor(resources.getColor(R.color.tv_text_6))
            requireView().findViewById<TextView>(R.id.pos_filter).setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.pos_filter_default), null, null, null)
        }
    }

    private fun isFilter(): Boolean {
        // Example: orderCode "", saleEmpCode "", memberCode "" and bizType "-1" gives false; any
        // non-empty code or any other bizType gives true.
        return !TextUtils.isEmpty(orderCode) || !TextUtils.isEmpty(saleEmpCode) || !TextUtils.isEmpty(memberCode) || !bizType.equals("-1")
    }
    /**
     * Carries the current filter values and a "from" tag to the filter page so it can show what is
     * already applied.
     */
    fun getBundle(): Bundle {
        var bundle = Bundle()
        bundle.putString("from", "PosOrderDepositFragment")
        bundle.putString("orderCode", orderCode)
        bundle.putString("saleEmpCode", saleEmpCode)
        bundle.putString("memberCode", memberCode)
        bundle.putString("bizType", bizType)
        return bundle
    }
    /**
     * Each changed field sets isClickOther, so any change reloads from page 1. setFilterState runs
     * every time, and with no changes the list is not reloaded unless isClickOther was already
     * true.
     */
    fun resetLoadList(
        lorderCode: String,
        lsaleEmpCode: String,
        lmemberCode: String,
        lbizType: String
    ) {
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
        if (bizType != lbizType) {
            isClickOther = true
            bizType = lbizType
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

    /**
     * isShowDialog is passed on to the presenter; refresh and load-more pass false, while
     * user-driven changes use the default true.
     */
    private fun loadList(isShowDialog: Boolean = true) {
        // pageIndex becomes 0 so the request below asks for page 1; otherwise it asks for the page
        // after the last one received.
        if (isClickOther) {
            pageIndex = 0
        }

        // The views hold dot-separated dates, and the request receives them converted to
        // dash-separated "yyyy-MM-dd".
        val begintime = parseDateString(requireView().findViewById<TextView>(R.id.pos_time_start).text.toString(), "yyyy.MM.dd", "yyyy-MM-dd")
        val endtime = parseDateString(requireView().findViewById<TextView>(R.id.pos_time_end).text.toString(), "yyyy.MM.dd", "yyyy-MM-dd")
        // The leading "3", the page number and all filter fields go to the presenter; the callback
        // receives one page of orders and the summed amounts for the whole query.
        posCashPresenter.getPosDepositOrderList("3", pageIndex + 1, memberCode, saleEmpCode, orderCode, bizType, begintime,  endtime, isShowDialog){
                datas: PageBean<PosSaleOrderListBean>, bean: PosOrderTotalSumBean ->
            isClickOther = false

            // The page number reported by the response is trusted over the one requested, and the
            // next load-more uses it.
            pageIndex =  datas.pageIndex
            LogUtil_d("getPosSaleOrderList", "======pageIndex:" + pageIndex)
            LogUtil_d("getPosSaleOrderList", "======datas:" + datas.datas.size)
            // Page 1 replaces the whole list, for example after a date or filter change; any later
            // page is appended, and only the inserted range from oldSize is reported to the view,
            // which also receives totalPage to decide whether more can be loaded.
            if (pageIndex == 1) {
                list.clear()
                list.addAll(datas.datas)
                LogUtil_d("getPosSaleOrderList", "======list:" + list.size)
                requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).notifyDataSetChanged(datas.totalPage, pageIndex)
            }else{
                val oldSize = list.size
                list.addAll(datas.datas)
                requireView().findViewById<VelveVoRecyclerView>(R.id.recycler).notifyItemRangeInserted(datas.totalPage, pageIndex, oldSize, datas.datas.size)
            }

            // Totals are refreshed on every page, so they describe the whole query, not just the
            // rows shown.
            updateTotalAmountView(bean)
        }
    }

    /**
     * Writes the query-wide sums into the fragment's summary fields, each prefixed with the yuan
     * sign.
     */
    private fun updateTotalAmountView(bean: PosOrderTotalSumBean) {
        requireView().findViewById<TextView>(R.id.order_total_amount).text = "￥" +  bean.sumTotalAmount
        requireView().findViewById<TextView>(R.id.order_pay_amount).text = "￥" +  bean.sumRoundAmount
        LogUtil_d("getPosSaleOrderList", "======bean.sumClearAmount:" + bean.sumClearAmount)
        requireView().findViewById<TextView>(R.id.order_clear_amount).text = "￥" +  bean.sumClearAmount
    }
}
