/*
 * Shows daily customer-flow and sales figures for a date range, page by page, and opens a per-day
 * page when a row is tapped. The range comes either from a preset chosen in a popup and applied by
 * changeDate, or from two date pickers that switch the label to "自定义". Either path calls
 * customerList, which sends the dates to CustomerPresenter, and results arrive in
 * customerListSuccess, which replaces the list on page 1 and appends otherwise. onCreate must run
 * initDate before initView, because changeDate reads mDateList and the date button opens
 * popupWindow. The presenter is attached in doTimeTask and released in onDestroy.
 */
package com.erp.aiqin.aiqin.activity.mine

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvevo.application.base.view.popup.VelveVoPopupWindow
import com.velvevo.application.base.view.recycler.adapter.CommonAdapter
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.application.base.view.recycler.decoration.LineLinearLayoutDecoration
import com.velvevo.application.base.view.recycler.decoration.SpaceGridLayoutDecoration
import com.velvevo.application.base.view.recycler.wrapper.LoadMoreWrapper
import com.velvevo.business.erp.CustomerFlowBean
import com.velvevo.business.erp.CustomerPresenter
import com.velvevo.business.erp.CustomerView
import com.velvevo.pub.util.getCurrentDate
import com.velvevo.pub.util.getDayBeforeYesterday
import com.velvevo.pub.util.getFirstDayInMonth
import com.velvevo.pub.util.getLastDayInMonth
import com.velvevo.pub.util.getLastMonth
import com.velvevo.pub.util.getLastThreeMonths
import com.velvevo.pub.util.getLastWeek
import com.velvevo.pub.util.getYesterday
import com.velvevo.pub.util.jumpNewPage
import com.velvevo.pub.util.parseDateString
import com.velvevo.pub.util.parseDateToString
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.activity.mine.coflow.SalesOrReturnsActivity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createDatePickerDialog
import kotlinx.android.synthetic.main.activity_collection_flow.*

const val BUNDLE_COFLOW_DATE = "date"

/**
 * 收款及客流
 **/
class CollectionFlowActivity : BaseActivity(), CustomerView {
    private val customerPresenter = CustomerPresenter()
    /**
     * Created in initDate and opened from rb_date_choose, so initDate has to run before the first
     * tap.
     */
    private lateinit var popupWindow: VelveVoPopupWindow
    /**
     * Preset labels loaded from R.array.date; position i here matches case i in changeDate.
     */
    val mDateList = ArrayList<String>()
    /**
     * Index of the active preset; initView applies 4, so the screen opens with the range set by
     * case 4.
     */
    private var mDateListIndex = 4
    private val list = ArrayList<CustomerFlowBean>()
    /**
     * Last page confirmed by the server; the next request is for pageIndex + 1.
     */
    private var pageIndex = 0
    /**
     * Set when a new range or a refresh starts a fresh query; customerList then restarts at page
     * 1, and a success clears it.
     */
    private var isClickOther = false

    override fun customerListSuccess(pageDataBean: PageBean<CustomerFlowBean>) {
        isClickOther = false
        pageIndex = pageDataBean.pageIndex
        // Page 1 replaces the list and later pages append. Example: with 10 rows shown and page 2
        // returning 10, the insert starts at position 10 with a count of 10.
        if (pageIndex == 1) {
            list.clear()
            list.addAll(pageDataBean.datas)
            recycler.notifyDataSetChanged(pageDataBean.totalPage, pageIndex)
        } else {
            val start = list.size
            list.addAll(pageDataBean.datas)
            recycler.notifyItemRangeInserted(pageDataBean.totalPage, pageIndex, start, pageDataBean.datas.size)
        }
    }

    override fun customerListFail() {
        // isClickOther is passed along as it stood when the request failed.
        recycler.failure(isClickOther)
    }

    override fun doTimeTask() {
        // The presenter gets its view here, right before the first request, rather than in
        // onCreate.
        customerPresenter.attachView(this)
        customerList(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collection_flow)
        toolbarStyle(1, "收款及客流", null, null, null, true)
        initDate()
        initView()
    }

    private fun initDate() {
        // Copies the string-array resource into mDateList, so the popup adapter and changeDate
        // read one shared list.
        val array = resources.getStringArray(R.array.date)
        for (i in array.indices) {
            mDateList.add(array[i])
        }
        popupWindow = object : VelveVoPopupWindow(this, R.layout.popup_window_recyclerview, 0, 0, PopupWindow.OnDismissListener {
            // Closing the popup unchecks the date button.
            rb_date_choose.isChecked = false
        }) {
            override fun initView(view: View) {
                val recyclerView = view.findViewById<RecyclerView>(com.erp.qiyu.saas.R.id.recycler)
                val adapter = object : CommonAdapter<String>(context, R.layout.popup_window_recycler_item_text, null, mDateList) {
                    override fun convert(viewHolder: ViewHolder?, t: String?, position: Int) {
                        viewHolder?.setText(R.id.text, t)
                        // The active preset is drawn in colorPrimary and the others in label_text.
                        if (mDateListIndex == position) {
                            viewHolder?.setTextColorRes(R.id.text, R.color.colorPrimary)
                        } else {
                            viewHolder?.setTextColorRes(R.id.text, R.color.label_text)
                        }
                        viewHolder?.setItemOnClickListener(View.OnClickListener {
                            // Picking the preset already selected and still shown sends no request.
                            // It only closes the popup.
                            if (mDateListIndex != position || rb_date_choose.text.toString() != mDateList[position]) {
                                // After a manual date pick the label reads "自定义" while
                                // mDateListIndex is kept, so choosing that same preset again
                                // passes the check and re-applies its range.
                                changeDate(position)
                                isClickOther = true
                                customerList(true)
                                // Redraws the popup rows so the highlight follows the new index.
                                notifyDataSetChanged()
                            }
                            popupWindow.dismiss()
                        })
                    }
                }
                recyclerView.layoutManager = LinearLayoutManager(this@CollectionFlowActivity)
                recyclerView.addItemDecoration(LineLinearLayoutDecoration(32F, 32F))
                recyclerView.adapter = adapter
            }
        }
    }

    private fun initView() {
        rb_date_choose.setOnClickListener {
            popupWindow.showAtLocation(rb_date_choose, Gravity.BOTTOM)
        }
        changeDate(mDateListIndex)
        // A reload happens only for a date that differs from the one shown. The label becomes
        // "自定义" but mDateListIndex is kept, so the popup still highlights the last preset.
        tv_date_start.setOnClickListener {
            createDatePickerDialog(this@CollectionFlowActivity, "开始日期", true, tv_date_end.text.toString(), false,
                    null, tv_date_start.text.toString(), null, object : InputClickListener {
                override fun onClick(msg: String, dialog: Dialog) {
                    if (tv_date_start.text != msg) {
                        tv_date_start.text = msg
                        isClickOther = true
                        rb_date_choose.text = "自定义"
                        customerList(true)
                    }
                }
            })
        }
        // Same flow as the start picker, except that it is given today's date and the current
        // start date.
        tv_date_end.setOnClickListener {
            createDatePickerDialog(this@CollectionFlowActivity, "结束日期", true, getCurrentDate(), true,
                    tv_date_start.text.toString(), tv_date_end.text.toString(), null, object : InputClickListener {
                override fun onClick(msg: String, dialog: Dialog) {
                    if (tv_date_end.text != msg) {
                        tv_date_end.text = msg
                        isClickOther = true
                        rb_date_choose.text = "自定义"
                        customerList(true)
                    }
                }
            })
        }
        val context = this
        val adapter = object : CommonAdapter<CustomerFlowBean>(
                context, R.layout.recycler_item_collection_flow, null, list) {
            override fun convert(holder: ViewHolder?, t: CustomerFlowBean?, position: Int) {
                holder?.setText(R.id.tv_traffic_value, t!!.flowQty)
                // Both money fields are formatted through the msg_balance format string.
                holder?.setText(R.id.tv_price_value, String.format(getText(R.string.msg_balance).toString(), t!!.perPrice))
                holder?.setText(R.id.tv_amount_value, String.format(getText(R.string.msg_balance).toString(), t!!.saleTaxAmount))
                holder?.setText(com.erp.qiyu.saas.R.id.tv_date, t!!.bizDate)
                holder?.setItemOnClickListener(View.OnClickListener {
                    val bundle = Bundle()
                    // The day page receives bizDate under "date", the same key as
                    // BUNDLE_COFLOW_DATE.
                    bundle.putString("date", t!!.bizDate)
                    jumpNewPage(this@CollectionFlowActivity, SalesOrReturnsActivity::class.java, bundle)
                })
            }
        }
        recycler.recyclerView.layoutManager = GridLayoutManager(context, 1)
        recycler.recyclerView.addItemDecoration(SpaceGridLayoutDecoration())
        // Load-more requests the next page without a dialog, because isClickOther is false after a
        // success.
        recycler.setAdapter(adapter, LoadMoreWrapper.OnLoadMoreListener {
            customerList(false)
        })
        recycler.isEnabled = true
        recycler.setOnRefreshListener {
            // Setting isClickOther makes customerList reset pageIndex, so a refresh reloads page 1
            // without a dialog.
            isClickOther = true
            customerList(false)
        }
        recycler.networkFail.setOnReloadListener(View.OnClickListener {
            // Reload retries with a dialog; the page still depends on isClickOther, so a failed
            // fresh query is retried as page 1.
            customerList(true)
        })
    }

    /**
     * Writes the preset's start and end dates as yyyy.MM.dd text into the two date views and
     * records the preset. Example: position 7 takes its start from getFirstDayInMonth(-1) and its
     * end from getLastDayInMonth(-1). A position outside 0..8 leaves both dates untouched, yet the
     * label and index are still set, and a position beyond mDateList throws at the label lookup.
     */
    fun changeDate(position: Int) {
        when (position) {
            0 -> {
                tv_date_start.text = parseDateToString(pattern = "yyyy.MM.dd")
                tv_date_end.text = parseDateToString(pattern = "yyyy.MM.dd")
            }
            1 -> {
                tv_date_start.text = getYesterday("yyyy.MM.dd")
                tv_date_end.text = getYesterday("yyyy.MM.dd")
            }
            2 -> {
                tv_date_start.text = getDayBeforeYesterday("yyyy.MM.dd")
                tv_date_end.text = getDayBeforeYesterday("yyyy.MM.dd")
            }
            3 -> {
                tv_date_start.text = getLastWeek("yyyy.MM.dd")
                tv_date_end.text = parseDateToString(pattern = "yyyy.MM.dd")
            }
            4 -> {
                tv_date_start.text = getLastMonth("yyyy.MM.dd")
                tv_date_end.text = parseDateToString(pattern = "yyyy.MM.dd")
            }
            5 -> {
                tv_date_start.text = getLastThreeMonths("yyyy.MM.dd")
                tv_date_end.text = parseDateToString(pattern = "yyyy.MM.dd")
            }
            6 -> {
                tv_date_start.text = getFirstDayInMonth(0, "yyyy.MM.dd")
                tv_date_end.text = parseDateToString(pattern = "yyyy.MM.dd")
            }
            7 -> {
                tv_date_start.text = getFirstDayInMonth(-1, "yyyy.MM.dd")
                tv_date_end.text = getLastDayInMonth(-1, "yyyy.MM.dd")
            }
            8 -> {
                tv_date_start.text = getFirstDayInMonth(-2, "yyyy.MM.dd")
                tv_date_end.text = getLastDayInMonth(-2, "yyyy.MM.dd")
            }
        }
        rb_date_choose.text = mDateList[position]
        mDateListIndex = position
    }

    /**
     * 查询客流列表
     */
    fun customerList(isShowDialog: Boolean = false) {
        // A fresh query restarts at page 1; otherwise the page after pageIndex is requested.
        if (isClickOther) {
            pageIndex = 0
        }
        // The views hold yyyy.MM.dd text and the request is sent in yyyy-MM-dd, so both dates are
        // converted with parseDateString first.
        customerPresenter.customerList("https://erp-service.example/api/sale/queryCustomerFlows/", pageIndex + 1, 0,
                parseDateString(tv_date_start.text.toString(), "yyyy.MM.dd", "yyyy-MM-dd"),
                parseDateString(tv_date_end.text.toString(), "yyyy.MM.dd", "yyyy-MM-dd"), isShowDialog)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the attach made in doTimeTask.
        customerPresenter.detachView()
    }
}
