/*
 * Shows a paged, filterable list of delivery tasks fetched through DcAllPresenter, with search by
 * code or name and a date range chosen from a preset popup or two date pickers. Every filter
 * change, search, refresh, confirm and handled broadcast sets isClickOther before calling
 * loadList, which then requests page 1, while load-more requests the page after pageIndex. The
 * response callback either replaces list on page 1 or appends to it, and tells the recycler which
 * of the two happened. The text of pos_time_start and pos_time_end is both the shown filter and
 * the source of the dates sent with every request, so changeDate must fill them before the first
 * load.
 */
package com.erp.aiqin.aiqin.fragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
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
import com.velvevo.business.erp.DcAllPresenter
import com.velvevo.business.erp.DispatchTaskBean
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
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.notifyReceivers
import com.velvevo.pub.util.parseDateToString
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.activity.dcAll.TaskDetailActivity
import com.erp.aiqin.aiqin.util.AddSpanStr
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createDatePickerDialog
import com.erp.aiqin.aiqin.util.parseDateString
import kotlinx.android.synthetic.main.fragment_dc_task.*
import java.math.BigDecimal

/**
 * @desc:配送任务
 */
class DcTaskFragment : VelveVoFragment() {
    /**
     * Backing list shared by reference with the task adapter; loadList changes it in place and
     * then notifies recycler, so assigning a new list object here would leave the adapter showing
     * the old one.
     */
    private val list = ArrayList<DispatchTaskBean>()
    /**
     * Set by any action that should restart paging; loadList turns it into a page-1 request, and
     * it is cleared when the list callback runs.
     */
    var isClickOther: Boolean = false
    /**
     * Position in mDateList of the preset currently applied, used to highlight the popup row; -1
     * means the dates were picked by hand and no row matches.
     */
    var mDateListIndex = 0
    /**
     * Last page number reported by the server, not the next one: a value of 2 makes load-more
     * request page 3, and 0 makes the next request page 1.
     */
    private var pageIndex = 0
    private lateinit var popupWindow: VelveVoPopupWindow
    val dcAllPresenter = DcAllPresenter()
    /**
     * Search filters sent with each request; searchOrderList leaves at most one of code and name
     * non-empty.
     */
    private var code = ""
    private var name = ""
    /**
     * Popup labels copied from R.array.date; changeDate reads the label by position, so the array
     * order must match the cases in changeDate.
     */
    val mDateList = ArrayList<String>()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dc_task, null)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attached here so the presenter already has its view when onActivityCreated starts the
        // first load.
        dcAllPresenter.attachView(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // initFilter must run before the loadList call at the end of this method, because its
        // changeDate call fills the date fields that loadList reads.
        initListener()
        initFilter()

        // Rows are bound from list; every bind sets all texts and the confirm button state again
        // because holders are reused for other tasks.
        val adapter = object : CommonAdapter<DispatchTaskBean>(activity, R.layout.recycler_item_task_all, PUBLIC_IMAGE_LOADER, list) {
            override fun convert(holder: ViewHolder?, dispatchItem: DispatchTaskBean?, position: Int) {
                val tvAddressName = holder!!.getView(R.id.delivery_address_name) as TextView
                val tvTaskStatus = holder.getView(R.id.delivery_status_name) as TextView
                holder.setText(R.id.delivery_task_code, "任务编码：${dispatchItem!!.code}")
                holder.setText(R.id.delivery_path, "配送线路：${dispatchItem.routeName}")
                holder.setText(R.id.delivery_transport, "配送车辆：${dispatchItem.plateNumber}")
                holder.setText(R.id.delivery_suborder_num, dispatchItem.subOrderNum)
                holder.setText(R.id.delivery_subcustomer_num, dispatchItem.subCustomerNum)
                holder.setText(R.id.delivery_product_unit_pack, dispatchItem.productNum + "种/" + dispatchItem.totalPackedQty + "件/" + dispatchItem.predictWeight + "吨")
                holder.setText(R.id.total_amount, "￥" + dispatchItem.totalAmount)
                holder.setText(R.id.recharge_ok_amount, "￥" + dispatchItem.receivedAmount)
                holder.setText(R.id.un_recharge_amount, "￥" + dispatchItem.notReceivedAmount)
                // Hidden first so a reused holder that last showed a status "0" row does not keep
                // the button for a row with another status.
                holder.setVisible(R.id.confirm, false)
                // Only a non-empty amount greater than zero puts the icon span before the name:
                // "12.50" gets the icon, while "0" or "0.00" falls to plain text because the
                // comparison ignores scale.
                if (!dispatchItem.receivedUnPayAmount.isNullOrEmpty() && dispatchItem.receivedUnPayAmount.toBigDecimal() > BigDecimal.ZERO) {
                    AddSpanStr(activity, tvAddressName, R.mipmap.dc_payment_received_pay_logo, dispatchItem.name + " ")
                } else {
                    holder.setText(R.id.delivery_address_name, dispatchItem.name)
                }
                tvTaskStatus.text = dispatchItem.statusName
                // Status picks the badge colors; any value other than "3" or "5" gets the same red
                // style as "0", but only "0" shows the confirm button.
                when (dispatchItem.status) {
                    "0" -> {
                        tvTaskStatus.setBackgroundResource(R.drawable.shape_corner15_half_left_solid_e2a89a)
                        tvTaskStatus.setTextColor(resources.getColor(R.color.red))
                        // 状态 0 时显示确认按钮
                        holder.setVisible(R.id.confirm, true)
                    }
                    "3" -> {
                        tvTaskStatus.setBackgroundResource(R.drawable.shape_corner15_half_left_solid_9ae2a4)
                        tvTaskStatus.setTextColor(resources.getColor(R.color.color_4ab30f))
                    }
                    "5" -> {
                        tvTaskStatus.setBackgroundResource(R.drawable.shape_corner15_half_left_solid_e2c89a)
                        tvTaskStatus.setTextColor(resources.getColor(R.color.color_b3820f))
                    }
                    else -> {
                        tvTaskStatus.setBackgroundResource(R.drawable.shape_corner15_half_left_solid_e2a89a)
                        tvTaskStatus.setTextColor(resources.getColor(R.color.red))
                    }
                }
                // Confirms this task through the presenter; its callback broadcasts
                // "dispatch_task_confirm" and reloads from page 1 with the dialog so the changed
                // status is shown.
                holder.setOnClickListener(R.id.confirm, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        dcAllPresenter.confirmTask("https://app.example/api/deliverytask/manage/app/confirm/deliverytask", dispatchItem.id) {
                            notifyReceivers("dispatch_task_confirm")
                            isClickOther = true
                            loadList()
                        }
                    }
                })
                // Passes the task id plus each displayed field to TaskDetailActivity as string
                // extras, keyed by the bean property names.
                holder.setItemOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val bundle = Bundle()
                        bundle.putString("taskId", dispatchItem.id)
                        bundle.putString("name", dispatchItem.name)

                        bundle.putString("code", dispatchItem.code)
                        bundle.putString("routeName", dispatchItem.routeName)
                        bundle.putString("plateNumber", dispatchItem.plateNumber)
                        bundle.putString("subOrderNum", dispatchItem.subOrderNum)
                        bundle.putString("subCustomerNum", dispatchItem.subCustomerNum)
                        bundle.putString("totalAmount", dispatchItem.totalAmount)
                        bundle.putString("receivedAmount", dispatchItem.receivedAmount)
                        bundle.putString("notReceivedAmount", dispatchItem.notReceivedAmount)
                        bundle.putString("receivedUnPayAmount", dispatchItem.receivedUnPayAmount)
                        bundle.putString("productNum", dispatchItem.productNum)
                        bundle.putString("totalPackedQty", dispatchItem.totalPackedQty)
                        bundle.putString("predictWeight", dispatchItem.predictWeight)
                        bundle.putString("statusName", dispatchItem.statusName)
                        bundle.putString("status", dispatchItem.status)
                        bundle.putString("description", dispatchItem.description)

                        jumpNewPage(activity, TaskDetailActivity::class.java, bundle)
                    }
                })


            }
        }

        // A grid with one column lays the tasks out as a vertical list.
        recycler.recyclerView.layoutManager = GridLayoutManager(activity, 1)
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration(isTop = false, isBottom = false, isRight = false))
        // Load-more does not set isClickOther, so it asks for page pageIndex + 1 and the callback
        // appends the rows.
        recycler.setAdapter(adapter, object : LoadMoreWrapper.OnLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadList(false)
            }
        })
        recycler.setEnabled(true)
        // Pull-to-refresh restarts from page 1 with isShowDialog false.
        recycler.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                isClickOther = true
                loadList(false)
            }
        })
        // Retries with the current paging state: isClickOther is not set here, so the request is
        // for pageIndex + 1 unless an earlier filter change left the flag set.
        recycler.networkFail.setOnReloadListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                loadList()
            }
        })
        // First load: pageIndex is 0, so page 1 is requested with the dates that changeDate(0) put
        // into the fields.
        loadList(false)
    }

    private fun initListener() {
        //软键盘 搜索
        toolbar_search.editText.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {//修改回车键功能
                // 先隐藏键盘
                if (event.action == KeyEvent.ACTION_DOWN) {
                    // Only the ACTION_DOWN of Enter runs the search, so one press searches once;
                    // returning true consumes that event, while the key-up and other keys return
                    // false and pass on.
                    LogUtil_d("EditTextUtil", "OnKeyListener")
                    hideKeyboard(toolbar_search.editText)
                    pageIndex = 0
                    searchOrderList()
                    true
                } else {
                    false
                }
            } else
                false
        }
        //搜索框清空点击词条
        toolbar_search.setClearListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                hideKeyboard(toolbar_search.editText)
                pageIndex = 0
                searchOrderList()
            }
        })
        //搜索
        search_tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                hideKeyboard(toolbar_search.editText)
                pageIndex = 0
                searchOrderList()
            }
        })
    }

    /**
     * Rebuilds both filters from the search box on every call and always reloads from page 1 with
     * the dialog.
     */
    fun searchOrderList() {
        isClickOther = true
        code = ""
        name = ""
        val searchText: String = toolbar_search.editText.text.toString()
        if (searchText.isNotEmpty()) {
            val regex = "\\d+".toRegex()
            // matches needs the whole text to be digits: "10023" goes to code, "A10023" or "10
            // 023" goes to name, and empty text leaves both filters empty so page 1 comes back
            // unfiltered.
            if (regex.matches(input = searchText)) {//匹配任务编码
                code = searchText
            } else {
                name = searchText
            }
        }
        loadList()
    }

    /**
     * Sends the current dates, filters and the page after pageIndex; isShowDialog is only passed
     * through to the presenter.
     */
    private fun loadList(isShowDialog: Boolean = true) {
        // A pending restart forces pageIndex to 0 so the request asks for page 1; after three
        // loaded pages a date change therefore requests page 1, not 4.
        if (isClickOther) {
            pageIndex = 0
        }
        // The fields show dates as yyyy.MM.dd, while the request takes yyyy-MM-dd, so both ends
        // are converted on each load.
        val start: String = parseDateString(pos_time_start.text.toString(), "yyyy.MM.dd", "yyyy-MM-dd")
        val end: String = parseDateString(pos_time_end.text.toString(), "yyyy.MM.dd", "yyyy-MM-dd")
        // The callback receives one page; its totalPage and pageIndex drive the recycler's
        // load-more state.
        dcAllPresenter.checkDeliveryTaskList("https://app.example/api/deliverytask/manage/app/deliverytask/list", "", start, end, code, name, pageIndex + 1, isShowDialog = isShowDialog) { pageDataBean: PageBean<DispatchTaskBean> ->
            isClickOther = false
            try {
                // The server's page number is stored, so the next load-more asks for the one after
                // it.
                pageIndex = pageDataBean.pageIndex
                // Page 1 replaces the whole list, later pages append: with 20 rows held and 10
                // returned, the insert is reported from oldSize 20 with a count of 10.
                if (pageIndex == 1) {
                    list.clear()
                    list.addAll(pageDataBean.datas)
                    recycler.notifyDataSetChanged(pageDataBean.totalPage, pageIndex)
                } else {
                    val loadData = pageDataBean.datas.size
                    val oldSize = list.size
                    list.addAll(pageDataBean.datas)
                    recycler.notifyItemRangeInserted(pageDataBean.totalPage, pageIndex, oldSize, loadData)
                }
            } catch (e: Exception) {
                // A failure while applying the page is only printed; list and recycler keep
                // whatever state they had reached.
                e.printStackTrace()
            }
        }
    }

    //根据选择日期刷新数据
    private fun initFilter() {
        //选择框
        val mDateArray = resources.getStringArray(R.array.date)
        for (i in mDateArray.indices) {
            mDateList.add(mDateArray[i])
        }
        // The dismiss listener unchecks rb_date_choose, so the toggle is unchecked whenever the
        // popup closes.
        popupWindow = object : VelveVoPopupWindow(activity!!, R.layout.popup_window_recyclerview, dismissListener = object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                rb_date_choose.isChecked = false
            }

        }) {
            override fun initView(view: View) {
                val recycler = view.findViewById<RecyclerView>(R.id.recycler)
                val adapter = object : CommonAdapter<String>(context, R.layout.popup_window_recycler_item_text, null, mDateList) {
                    override fun convert(holder: ViewHolder?, data: String?, position: Int) {
                        holder?.setText(R.id.text, data)
                        // Highlights the row of the applied preset; with mDateListIndex at -1
                        // after a manual date pick, no row is highlighted.
                        if (mDateListIndex == position) {
                            holder?.setTextColorRes(R.id.text, R.color.colorPrimary)
                        } else {
                            holder?.setTextColorRes(R.id.text, R.color.label_text)
                        }
                        holder?.setItemOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                // Tapping the preset already applied only closes the popup; a
                                // different one fills the dates, reloads from page 1 and rebinds
                                // the rows so the highlight moves.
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
                recycler.layoutManager = LinearLayoutManager(activity)
                recycler.addItemDecoration(LineLinearLayoutDecoration(32f, 32f))
                recycler.adapter = adapter
            }
        }

        // Opens the preset popup at the bottom, anchored on rb_date_choose.
        rb_date_choose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                popupWindow.showAtLocation(rb_date_choose, Gravity.BOTTOM)
            }

        })

        // Fills the date fields from the initial preset 0 before any load reads them.
        changeDate(mDateListIndex)

        pos_time_start.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The start picker receives the end field's text and the current start; choosing a
                // different start switches the label to custom and reloads from page 1.
                createDatePickerDialog(activity!!, "开始日期", true, pos_time_end.text.toString(), false, null, pos_time_start.text.toString(), "yyyy.MM.dd", object : InputClickListener {
                    override fun onClick(msg: String, dialog: Dialog) {
                        if (pos_time_start.text != msg) {
                            pos_time_start.text = msg
                            rb_date_choose.setText("自定义")
                            // -1 means no preset matches, so a tap on any popup row counts as a
                            // change.
                            mDateListIndex = -1//重置数据不删除
                            // When no end is set yet, getCurrentDate fills it so the request
                            // carries both bounds.
                            if (pos_time_end.text.toString().isEmpty()) {
                                pos_time_end.text = getCurrentDate()
                            }
                            isClickOther = true
                            loadList()
                        }
                    }
                })
            }
        })

        pos_time_end.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The end picker receives getCurrentDate, the start field's text and the current
                // end; a different choice sets the custom label and reloads from page 1, with no
                // need to fill the other field.
                createDatePickerDialog(activity!!, "结束日期", true, getCurrentDate(), true, pos_time_start.text.toString(), pos_time_end.text.toString(), "yyyy.MM.dd", object : InputClickListener {
                    override fun onClick(msg: String, dialog: Dialog) {
                        if (pos_time_end.text != msg) {
                            pos_time_end.text = msg
                            rb_date_choose.setText("自定义")
                            mDateListIndex = -1//重置数据不删除
                            isClickOther = true
                            loadList()
                        }
                    }
                })

            }
        })


    }

    /**
     * Fills both date fields for a preset index and updates the label: 0 to 2 give start and end
     * the same value, 3 to 6 pair a helper start with the parseDateToString end, and 7 and 8 use
     * month offsets -1 and -2 for both ends; -1 leaves the fields unchanged.
     */
    fun changeDate(index: Int) {
        //筛选时间
        when (index) {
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
        }
        // -1 only sets the custom label and keeps mDateListIndex as it is; any other index is
        // stored so the popup highlights that row.
        if (index == -1) {
            rb_date_choose.setText("自定义")
        } else {
            rb_date_choose.setText(mDateList[index])
            mDateListIndex = index
        }

    }

    /**
     * Reacts only to the two task broadcasts, restarting from page 1 with isShowDialog false;
     * other types are ignored.
     */
    override fun receive(type: String, list: List<String>?, orderQty: String, index: Int, any: Any?) {
        when (type) {
            "dispatch_task_generate", "dispatch_suborder_amount_refresh" -> {
                isClickOther = true
                loadList(false)
            }
        }
    }
}
