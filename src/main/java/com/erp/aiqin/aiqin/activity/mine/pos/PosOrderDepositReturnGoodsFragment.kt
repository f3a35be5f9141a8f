/*
 * Shows a paged, pull-to-refresh list of deposit-order pickup returns, filtered by a date range
 * and by order code, sales employee code and member code, with overall totals shown above the
 * list. onActivityCreated builds the row adapter and wires the recycler; initFilter sets up the
 * filter screen, the preset date popup and the two date pickers; every change ends in loadList,
 * which reads the two date TextViews, asks the presenter for the next page and either replaces or
 * appends rows in the shared list. The flag isClickOther and the counter pageIndex decide whether
 * a load restarts at page 1 or continues paging. The presenter is attached in onAttach, and
 * initFilter must run before the first loadList because loadList reads the dates it writes.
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

class PosOrderDepositReturnGoodsFragment : VelveVoFragment() {

    private var isCheckFilter = false

    /**
     * Last page number reported by the server; loadList requests pageIndex + 1, so 0 means the
     * next request fetches page 1.
     */
    private var pageIndex = 0

    private lateinit var adapter: CommonAdapter<PosSaleOrderListBean>

    private lateinit var popupWindow: VelveVoPopupWindow

    /**-------------------------------页面筛选参数begin-----------------------------*/
    // 订单状态
    private var status = ""

    // 查询内容
    private var searchContent = ""

    // 开始时间
    private var begDate = ""

    // 结束时间
    private var endDate = ""

    private var searchValue = ""

    // 销售单据号 原单编号
    private var orderCode = ""

    // 营业员 销售员
    private var saleEmpCode = ""

    //会员Code
    private var memberCode = ""

    // 品类ids
    private var bizOrderCategoryIds = ""

    // 订单来源ids
    private var bizOrderSourceIds = ""

    // 订单来源名称
    private var bizOrderSourceName = ""

    // 品类名称
    private var bizOrderCategoryName = ""

    private var orderType = "-1"
    private var saleType = "-1"//订单分类

    /**
     * Set by any date, filter or refresh change so the next loadList resets pageIndex to 0 and the
     * list is replaced; the success callback clears it again.
     */
    private var isClickOther = false

    /**
     * Backing list handed to the adapter and mutated in place, so rows change without a new
     * adapter.
     */
    private val list = ArrayList<PosSaleOrderListBean>()

    private val posCashPresenter = PosCashPresenter()

    /**
     * Position in mDateList of the chosen preset range; -1 means the dates were picked by hand and
     * the label reads "自定义".
     */
    private var mDateListIndex = -1

    /**
     * Preset range labels from R.array.date; their positions must line up with the cases 0 to 8 in
     * changeDate.
     */
    private val mDateList = arrayListOf<String>()

    /**
     * Attaching here comes before onActivityCreated, so the presenter already has its view when
     * the first loadList runs.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        posCashPresenter.attachView(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pos_order_deposit_return_goods, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The "item" argument is required: the !! throws if the arguments or the key are missing.
        status = arguments?.getString("item")!!

        //初次加载列表
        isCheckFilter = true
        // Row adapter over list; load-more and refresh go through the VelveVoRecyclerView wrapper
        // set up below.
        adapter = object : CommonAdapter<PosSaleOrderListBean>(
            requireActivity(), R.layout.recycler_item_pos_order_deposit_return_goods_item, PUBLIC_IMAGE_LOADER, list
        ) {

            // holder and t are asserted non-null, so a null row or holder throws here.
            override fun convert(holder: ViewHolder?, t: PosSaleOrderListBean?, position: Int) {
                holder!!
                t!!
                // A string template turns a null field into the text "null", so missing codes show
                // that word rather than a blank.
                holder.setText(R.id.pos_return_order_code, "${t.pickupReturnCode}")//退货单编号
                holder.setText(R.id.pos_deposit_order_send_code, "${t.pickupCode}") //提货单编号
                holder.setText(R.id.pos_deposit_order_code, "${t.depositCode}")     //定金单编号
                // With a member name the cell reads "name(code)", for example "A(001)"; a null or
                // empty name shows "-" and hides the code as well.
                holder.setText(R.id.pos_member_name, if (t.memberName.isNullOrEmpty()) "-" else "${t.memberName}(${t.memberCode})")  //会员
                holder.setText(R.id.order_total_amount, "￥" + t.pickupReturnAmount)   //退货总金额
                holder.setText(R.id.pos_create_name, "${t.createEmpName}")  //创建人
                holder.setText(R.id.pos_sale_name, "${t.saleEmpName}")      //销售人
                holder.setText(R.id.order_total_kind, "${t.pickupReturnDetailNum}")   //退货品项
                holder.setText(R.id.pos_create_time, "${t.createTime}")     //原单创建时间
                holder.setText(R.id.pos_description, "${t.description}")    //描述

                // Opening a row passes its pickupReturnId to the detail screen under the key
                // "orderId".
                holder.setItemOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        val bundle = Bundle()
                        bundle.putString("orderId", t.pickupReturnId)
                        jumpNewPage(
                            requireActivity(),
                            PosOrderAllDepositReturnGoodsDetailActivity::class.java,
                            bundle
                        )
                    }
                })

            }
        }

        // 初始化
        val recyclerView = (requireView().findViewById<VelveVoRecyclerView>(R.id.recycler) as VelveVoRecyclerView).recyclerView
        // A grid with span count 1 lays rows out in a single column.
        recyclerView.layoutManager = GridLayoutManager(requireActivity(), 1)
        (requireView().findViewById<VelveVoRecyclerView>(R.id.recycler) as VelveVoRecyclerView).recyclerView.addItemDecoration(SpaceGridLayoutDecoration(0f, false, false, false, false))
        (requireView().findViewById<VelveVoRecyclerView>(R.id.recycler) as VelveVoRecyclerView).setAdapter(adapter, object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadList(false)
            }
        })
        (requireView().findViewById<VelveVoRecyclerView>(R.id.recycler) as VelveVoRecyclerView).isEnabled = true
        (requireView().findViewById<VelveVoRecyclerView>(R.id.recycler) as VelveVoRecyclerView).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            // Setting isClickOther makes the refresh fetch page 1 again and replace the list.
            override fun onRefresh() {
                isClickOther = true
                loadList(false)
            }
        })

        (requireView().findViewById<VelveVoRecyclerView>(R.id.recycler) as VelveVoRecyclerView).networkFail.setOnReloadListener(View.OnClickListener { loadList() })

        // Order matters: initFilter fills the date TextViews that loadList parses for its request.
        initFilter()
        loadList()
    }

    /**
     * Wires the filter button, the preset date popup and both date pickers, and starts both dates
     * at today.
     */
    private fun initFilter() {
        //筛选页面跳转
        requireView().findViewById<TextView>(R.id.pos_filter).setOnClickListener {

            /* 首先获取页面筛选参数
            Pass in page screening parameters*/
            val bundle = getBundle()

            /* 跳转筛选页面
            Jump to filter page*/
            jumpNewPageForResult(
                requireActivity(), PosOrderFilterActivity::class.java, bundle, 1
            )
        }

        // Labels are appended to mDateList, which the popup adapter reads by position.
        val dateArr = resources.getStringArray(R.array.date)

        for (i in dateArr.indices) {

            mDateList.add(dateArr[i])
        }
        // The dismiss listener unchecks the date radio button so it does not stay checked after
        // the popup closes.
        popupWindow = object : VelveVoPopupWindow(
            requireActivity(),
            R.layout.popup_window_recyclerview,
            dismissListener = PopupWindow.OnDismissListener {
                // 一定还原状态
                requireView().findViewById<RadioButton>(R.id.rb_date_choose).isChecked =
                    false
            }) {
            override fun initView(view: View) {
                val recyclerView = view.findViewById<RecyclerView>(R.id.recycler)
                val itemAdapter =
                    object : CommonAdapter<String>(context, R.layout.popup_window_recycler_item_text, null, mDateList) {
                        override fun convert(holder: ViewHolder?, t: String?, position: Int) {
                            holder?.setText(R.id.text, t)

                            // The selected preset is drawn in the primary colour and all others in
                            // the normal label colour.
                            if (mDateListIndex == position) {
                                holder?.setTextColorRes(R.id.text, R.color.colorPrimary)
                            } else {
                                holder?.setTextColorRes(R.id.text, R.color.label_text)
                            }
                            holder?.setItemOnClickListener(object : View.OnClickListener {

                                override fun onClick(view: View) {
                                    // Choosing the current preset only closes the popup; a new one
                                    // rewrites the dates, restarts from page 1 and redraws the
                                    // rows so the highlight moves.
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
                recyclerView.layoutManager = LinearLayoutManager(requireActivity())
                recyclerView.addItemDecoration(
                    LineLinearLayoutDecoration(
                        32f,
                        32f
                    )
                )
                recyclerView.adapter = itemAdapter
            }
        }
        // The preset list opens anchored at the bottom.
        requireView().findViewById<RadioButton>(R.id.rb_date_choose).setOnClickListener {
            popupWindow.showAtLocation(
                requireView().findViewById<RadioButton>(R.id.rb_date_choose), Gravity.BOTTOM
            )
        }
        // Both ends start at today in yyyy.MM.dd, the same format loadList parses.
        begDate = getCurrentDate("yyyy.MM.dd")
        endDate = getCurrentDate("yyyy.MM.dd")

        requireView().findViewById<TextView>(R.id.pos_time_start).text = begDate
        requireView().findViewById<TextView>(R.id.pos_time_end).text = endDate


        // mDateListIndex is still -1 here, so this only sets the "自定义" label and leaves today's
        // dates in place.
        changeDate(mDateListIndex)
        requireView().findViewById<TextView>(R.id.pos_time_start).setOnClickListener {
            // The start picker receives the current end text and the current start text, both in
            // yyyy.MM.dd.
            createDatePickerDialog(requireActivity(),
                "开始日期",
                true,
                requireView().findViewById<TextView>(R.id.pos_time_end).text.toString(),
                false,
                null,
                requireView().findViewById<TextView>(R.id.pos_time_start).text.toString(),
                "yyyy.MM.dd",
                object : InputClickListener {
                    override fun onClick(msg: String, dialog: Dialog) {
                        // Only a changed start date counts: it switches to the custom label, drops
                        // the preset index, fills an empty end date, and reloads from page 1.
                        if (requireView().findViewById<TextView>(R.id.pos_time_start).text != msg) {
                            requireView().findViewById<TextView>(R.id.pos_time_start).text = msg
                            requireView().findViewById<RadioButton>(R.id.rb_date_choose).text = "自定义"
                            mDateListIndex = -1
                            if (requireView().findViewById<TextView>(R.id.pos_time_end).text.toString().isNullOrEmpty()) {
                                requireView().findViewById<TextView>(R.id.pos_time_end).text = getCurrentDate()
                            }
                            isClickOther = true
                            loadList()
                        }

                    }
                })
        }
        requireView().findViewById<TextView>(R.id.pos_time_end).setOnClickListener {
            // The end picker receives today's date and the current start text along with the
            // current end text.
            createDatePickerDialog(requireActivity(),
                "结束日期",
                true,
                getCurrentDate(),
                true,
                requireView().findViewById<TextView>(R.id.pos_time_start).text.toString(),
                requireView().findViewById<TextView>(R.id.pos_time_end).text.toString(),
                "yyyy.MM.dd",
                object : InputClickListener {
                    override fun onClick(msg: String, dialog: Dialog) {
                        // A changed end date goes the same way as the start: custom label, index
                        // -1 and a reload from page 1.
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

    }

    /**
     * Maps a preset position from 0 to 8 onto the start and end TextViews. Cases 3 to 6 end at the
     * value from parseDateToString(null, ...), cases 7 and 8 pass -1 and -2 to the month helpers
     * for both ends, and -1 leaves the texts as they are. It does not reload; callers do that.
     */
    internal fun changeDate(position: Int) {
        when (position) {
            0 -> {//今日
                requireView().findViewById<TextView>(R.id.pos_time_start).text =
                    parseDateToString(null, "yyyy.MM.dd")
                requireView().findViewById<TextView>(R.id.pos_time_end).text =
                    parseDateToString(null, "yyyy.MM.dd")
            }
            1 -> {//昨日
                requireView().findViewById<TextView>(R.id.pos_time_start).text = getYesterday("yyyy.MM.dd")
                requireView().findViewById<TextView>(R.id.pos_time_end).text = getYesterday("yyyy.MM.dd")
            }
            2 -> {//前日
                requireView().findViewById<TextView>(R.id.pos_time_start).text = getDayBeforeYesterday("yyyy.MM.dd")
                requireView().findViewById<TextView>(R.id.pos_time_end).text = getDayBeforeYesterday("yyyy.MM.dd")


            }
            3 -> {//最近一周
                requireView().findViewById<TextView>(R.id.pos_time_start).text = getLastWeek("yyyy.MM.dd")
                requireView().findViewById<TextView>(R.id.pos_time_end).text =
                    parseDateToString(null, "yyyy.MM.dd")
            }
            4 -> {//最近一月
                requireView().findViewById<TextView>(R.id.pos_time_start).text = getLastMonth("yyyy.MM.dd")
                requireView().findViewById<TextView>(R.id.pos_time_end).text =
                    parseDateToString(null, "yyyy.MM.dd")
            }
            5 -> {//最近三月
                requireView().findViewById<TextView>(R.id.pos_time_start).text =
                    getLastThreeMonths("yyyy.MM.dd")
                requireView().findViewById<TextView>(R.id.pos_time_end).text =
                    parseDateToString(null, "yyyy.MM.dd")
            }
            6 -> {//本月
                requireView().findViewById<TextView>(R.id.pos_time_start).text =
                    getFirstDayInMonth(0, "yyyy.MM.dd")
                requireView().findViewById<TextView>(R.id.pos_time_end).text =
                    parseDateToString(null, "yyyy.MM.dd")
            }
            7 -> {//上月
                requireView().findViewById<TextView>(R.id.pos_time_start).text =
                    getFirstDayInMonth(-1, "yyyy.MM.dd")
                requireView().findViewById<TextView>(R.id.pos_time_end).text =
                    getLastDayInMonth(-1, "yyyy.MM.dd")
            }
            8 -> {//上上月

                requireView().findViewById<TextView>(R.id.pos_time_start).text =
                    getFirstDayInMonth(-2, "yyyy.MM.dd")
                requireView().findViewById<TextView>(R.id.pos_time_end).text =
                    getLastDayInMonth(-2, "yyyy.MM.dd")
            }
        }
        // -1 keeps the custom label; any other position takes its label from mDateList and becomes
        // the selected preset.
        if (position == -1) {
            requireView().findViewById<RadioButton>(R.id.rb_date_choose).text = "自定义"
        } else {
            requireView().findViewById<RadioButton>(R.id.rb_date_choose).text = mDateList[position]
            mDateListIndex = position
        }
    }

    /**
     * Switches the filter button between the "已筛选" look (highlight colour and icon) and the
     * default "筛选" look, based on isFilter.
     */
    private fun setFilterState() {

        if (isFilter()) {
            requireView().findViewById<TextView>(R.id.pos_filter).text = "已筛选"
            requireView().findViewById<TextView>(R.id.pos_filter).setTextColor(resources.getColor(R.color.color_1eb9ff))
            requireView().findViewById<TextView>(R.id.pos_filter).setCompoundDrawablesWithIntrinsicBounds(
                resources.getDrawable(R.mipmap.pos_filter), null, null, null
            )
        } else {
            requireView().findViewById<TextView>(R.id.pos_filter).text = "筛选"
            requireView().findViewById<TextView>(R.id.pos_filter).setTextColor(resources.getColor(R.color.tv_text_6))
            requireView().findViewById<TextView>(R.id.pos_filter).setCompoundDrawablesWithIntrinsicBounds(
                resources.getDrawable(R.mipmap.pos_filter_default), null, null, null
            )
        }
    }

    /**
     * True if any of the five code or id fields is non-empty; the date range is not counted.
     */
    private fun isFilter(): Boolean {
        return !TextUtils.isEmpty(orderCode) || !TextUtils.isEmpty(saleEmpCode) || !TextUtils.isEmpty(
            memberCode
        ) || !TextUtils.isEmpty(bizOrderCategoryIds) || !TextUtils.isEmpty(bizOrderSourceIds)
    }

    /**
     * 获取当前页筛选参数
     * Get current page filter parameters
     */
    fun getBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("from", "PosOrderDepositReturnGoodsFragment")
        bundle.putString("orderCode", orderCode)
        bundle.putString("saleEmpCode", saleEmpCode)
        bundle.putString("memberCode", memberCode)

        return bundle
    }

    /**
     * Each code that differs from the stored one is saved and marks isClickOther. With three
     * unchanged values and no pending flag, only the button state is refreshed and no request is
     * sent. A flag left set by an earlier change also triggers the reload.
     */
    fun resetLoadList(
        lorderCode: String,
        lsaleEmpCode: String,
        lmemberCode: String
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
        setFilterState()
        if (isClickOther) {
            loadList()
        }
    }

    /**
     * Behaves like pull-to-refresh: restarts at page 1 without a progress dialog.
     */
    private fun refreshData() {
        isClickOther = true
        loadList(false)
    }

    /**
     * isShowDialog is passed on to the presenter; user-driven loads use the default true, while
     * load-more and refresh pass false.
     */
    private fun loadList(isShowDialog: Boolean = true) {
        // A pending change discards paging state, so the request below asks for page 1.
        if (isClickOther) {
            pageIndex = 0
        }

        // Shadows the fields of the same name; the displayed yyyy.MM.dd text is converted to the
        // yyyy-MM-dd form sent in the request.
        var begDate = parseDateString(
            requireView().findViewById<TextView>(R.id.pos_time_start).text.toString(),
            "yyyy.MM.dd",
            "yyyy-MM-dd"
        )
        var endDate = parseDateString(
            requireView().findViewById<TextView>(R.id.pos_time_end).text.toString(),
            "yyyy.MM.dd",
            "yyyy-MM-dd"
        )
        // Requests page pageIndex + 1 with the member, sales employee and order codes and the
        // converted dates; the first argument is the fixed "6" and one filter slot is passed as
        // "".
        posCashPresenter.getPosDepositOrderList(
            "6", pageIndex + 1, memberCode, saleEmpCode, orderCode, "", begDate, endDate, isShowDialog,
            success = { datas: PageBean<PosSaleOrderListBean>, bean: PosOrderTotalSumBean ->

                isClickOther = false
                pageIndex = datas.pageIndex
                LogUtil_d("getPosSaleOrderList", "======pageIndex:${pageIndex}")
                LogUtil_d("getPosSaleOrderList", "======datas:${datas.datas.size}")

                if (pageIndex == 1) {
                    // Page 1 replaces the whole list, whether it came from a reset or the first
                    // load.
                    list.clear()
                    list.addAll(datas.datas)
                    LogUtil_d("getPosSaleOrderList", "======list:${list.size}")
                    (requireView().findViewById<VelveVoRecyclerView>(R.id.recycler) as VelveVoRecyclerView).notifyDataSetChanged(
                        datas.totalPage, pageIndex
                    )
                } else {
                    // Later pages are appended: with 20 rows already shown and 20 returned, the
                    // wrapper is told 20 rows were inserted starting at position 20.
                    val rangeIndex = list.size
                    list.addAll(datas.datas)
                    (requireView().findViewById<VelveVoRecyclerView>(R.id.recycler) as VelveVoRecyclerView).notifyItemRangeInserted(
                        datas.totalPage, pageIndex, rangeIndex, datas.datas.size
                    )
                }

                updateTotalAmountView(bean)
            })
    }


    /**
     * 设置总金额及总品项数
     */
    private fun updateTotalAmountView(bean: PosOrderTotalSumBean) {
        // Totals come from the summary bean and are rewritten after every page, including appended
        // ones.
        requireView().findViewById<TextView>(R.id.order_total_amount).text = "￥" + bean.sumTotalAmount

        requireView().findViewById<TextView>(R.id.order_total_kind).text = "" + bean.sumTotalDetailNum
    }

}
