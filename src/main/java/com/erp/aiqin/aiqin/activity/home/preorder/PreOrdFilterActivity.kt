/*
 * Lets the user edit the filters of a pre-order list and sends them back to the calling screen as
 * an activity result. initView reads the current values from the launching intent, choosing keys
 * by the "from" extra, and shows and wires only the rows whose value arrived non-null. The reset
 * and confirm handlers in initListener use the same null checks, so a hidden row is never cleared
 * or returned. The reservation wheel reads reserveMap: doTimeTask fills it quietly in the
 * background, and showReserveWheel fetches again with a dialog while it is still missing.
 */
package com.erp.aiqin.aiqin.activity.home.preorder

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.velvevo.application.base.view.wheel.WheelView
import com.velvevo.application.base.view.wheel.listener.OnWheelClickedListener
import com.velvevo.business.erp.PreOrdActivityBean
import com.velvevo.business.erp.PreOrderPresenter
import com.velvevo.business.erp.PreOrderView
import com.velvevo.pub.util.finishAndAnimation
import com.velvevo.pub.util.getCurrentDate
import com.velvevo.pub.util.getLastThreeMonths
import com.velvevo.pub.util.showToast
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createDatePickerDialog
import com.erp.aiqin.aiqin.util.createWheelDialog
import com.erp.aiqin.aiqin.util.initFilterEditText
import kotlinx.android.synthetic.main.activity_pre_ord_filter.*

//bundle
//预订单编号
const val BUNDLE_POFA_PRE_ORDER_FILTER_CODE = "preOrderCode"
//预约人
const val BUNDLE_POFA_PRE_ORDER_FILTER_RESERVE_ID = "reserveId"
/**
 * Same value as the literal key that initView reads and the confirm handler writes for the
 * reservation name.
 */
const val BUNDLE_POFA_PRE_ORDER_FILTER_RESERVE_NAME = "reserveName"
//申请人
const val BUNDLE_POFA_PRE_ORDER_FILTER_NAME = "createEmpName"
//服务店
const val BUNDLE_POFA_PRE_ORDER_FILTER_SO = "storeId"
const val BUNDLE_POFA_PRE_ORDER_FILTER_SO_NAME = "storeName"
//开始时间
const val BUNDLE_POFA_PRE_ORDER_FILTER_BEG = "begDate"
//结束时间
const val BUNDLE_POFA_PRE_ORDER_FILTER_END = "endDate"



//预订单状态
const val BUNDLE_POFA_PRE_ORDER_FILTER_STATUS = "status"


//从申请记录进入
const val ACTIVITY_FROM_PRE_ORDER_APPLY = "PreOrdApplyActivity"
//从发货记录进入
const val ACTIVITY_FROM_PRE_ORDER_SEND = "PreOrdSendActivity"

/**
 *  预订单筛选
 */
class PreOrdFilterActivity : BaseActivity(), PreOrderView {

    //筛选
    private var from: String? = null
    /**
     * Each filter field stays null when the caller did not supply it, and null means the row is
     * hidden. An empty string means the row is shown but cleared, so reset and confirm still treat
     * it as present.
     */
    private var createEmpName: String? = null
    private var preOrderCode: String? = null
    private var begDate: String? = null
    private var endDate: String? = null
    private var reserveName: String? = null
    private var reserveId: String? = null
    /**
     * Reservation id to name, in response order. It is built once, from the first non-empty
     * response, and never rebuilt, so wheel positions keep matching its entries.
     */
    private var reserveMap: LinkedHashMap<String, String>? = null

    private val preOrderPresenter = PreOrderPresenter()


    /**
     * Fills reserveMap only while it does not exist yet, so a later response leaves the first list
     * in place. Duplicate ids keep their first position and take the last name. The wheel opens,
     * or the empty toast shows, only for a request made with isShowDialog true; the doTimeTask
     * prefetch only caches.
     */
    override fun preOrdActivitySuccess(pageDataBean: PageBean<PreOrdActivityBean>, isShowDialog: Boolean) {
        super.preOrdActivitySuccess(pageDataBean, isShowDialog)
        if (!pageDataBean.datas.isEmpty()) {
            if (reserveMap == null) {
                reserveMap = linkedMapOf<String, String>()
                for (reserve in pageDataBean.datas) {
                    reserveMap!![reserve.id] = reserve.name
                }
                if (isShowDialog) {
                    showReserveWheel()
                }
            }
        } else {
            if (isShowDialog) {
                "目前没有预订活动".showToast()
            }
        }
    }

    /**
     * Prefetches the reservation list without a dialog, so a later tap on the reservation row can
     * usually open the wheel from the cache.
     */
    override fun doTimeTask() {
        preOrderPresenter.attachView(this)
        preOrderPresenter.preOrdActivity("https://erp.example/api/reserve/list/", isShowDialog = false)
    }

    /**
     *  显示转盘
     */
    private fun showReserveWheel() {
        // With cached entries the wheel opens at once. Otherwise control falls through to a fetch
        // with isShowDialog true, and its success handler calls back here.
        if (reserveMap != null) {
            if (reserveMap!!.size > 0) {
                // The last argument preselects the name equal to the trimmed field text. indexOf
                // gives -1 when no name matches, for example after the field was cleared.
                createWheelDialog(reserveMap!!.values.toTypedArray(), object : OnWheelClickedListener {
                    override fun onItemClicked(wheel: WheelView, itemIndex: Int) {
                        //获取选中条目预订活动的Id和name
                        reserveMap!!.toList()[itemIndex].also {
                            // The wheel lists values in insertion order, so toList()[itemIndex]
                            // gives the matching pair. For example, with {a=X, b=Y}, index 1
                            // yields id b and name Y.
                            reserveId = it.first
                            reserveName = it.second
                            pre_order_activity.editText.setText(reserveName)
                        }
                    }
                }, reserveMap!!.values.indexOf(pre_order_activity.editText.text.toString().trim()))
                return
            }
        }
        preOrderPresenter.preOrdActivity("https://erp.example/api/reserve/list/", isShowDialog = true)
    }


    /**
     * The layout must be set before initView touches the synthetic views. toolbarStyle receives
     * the reset label, and initListener attaches the reset click to R.id.toolbar_text.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pre_ord_filter)
        toolbarStyle(1, "预订单筛选", "重置", isShadow = true)
        initView()
        initListener()
    }


    private fun initView() {
        // The from extra decides which keys are read. Any other value reads none of them, which
        // leaves every row hidden.
        from = intent.getStringExtra("from")!!
        when (from) {
            "PreOrdSendActivity" -> {
                // The send-record caller also supplies the reservation id and name, so only it
                // gets the reservation row. The apply caller supplies only name, code and dates.
                createEmpName = intent.getStringExtra("createEmpName")!!
                preOrderCode = intent.getStringExtra("preOrderCode")!!
                begDate = intent.getStringExtra("begDate")!!
                endDate = intent.getStringExtra("endDate")!!
                reserveId = intent.getStringExtra("reserveId")!!
                reserveName = intent.getStringExtra("reserveName")!!
            }
            "PreOrdApplyActivity" -> {
                createEmpName = intent.getStringExtra("createEmpName")!!
                preOrderCode = intent.getStringExtra("preOrderCode")!!
                begDate = intent.getStringExtra("begDate")!!
                endDate = intent.getStringExtra("endDate")!!
            }
        }
        // A row appears for any value that arrived, including an empty string.
        if (createEmpName != null) {
            rl_name.visibility = View.VISIBLE
            pre_order_name.initFilterEditText(true)
            pre_order_name.editText.setText(createEmpName)
        }
        if (preOrderCode != null) {
            rl_code.visibility = View.VISIBLE
            pre_order_code.initFilterEditText(true)
            pre_order_code.editText.setText(preOrderCode)
        }
        // The date row needs both ends present, and its pickers are wired only for the two known
        // callers.
        if (begDate != null && endDate != null) {
            rl_time.visibility = View.VISIBLE
            pre_order_start_time.text = begDate
            pre_order_end_time.text = endDate
            when (from) {
                "PreOrdSendActivity",
                "PreOrdApplyActivity" -> {
                    /**
                     *  选择开始日期
                     */
                    pre_order_start_time.setOnClickListener {
                        val dateStr = pre_order_start_time.text.toString()
                        // An empty start field opens the picker at getLastThreeMonths instead of
                        // at a blank date.
                        val srting = if (dateStr.isEmpty()) getLastThreeMonths() else dateStr
                        createDatePickerDialog(this,
                                "开始日期",
                                true,
                                getCurrentDate(),
                                date = srting,
                                dateFormat = "yyyy-MM-dd",
                                clickListener = object : InputClickListener {
                                    override fun onClick(msg: String, dialog: Dialog) {
                                        pre_order_start_time.text = msg
                                        // A start pick made while the end is empty fills the end
                                        // with getCurrentDate, so the pick leaves both fields set.
                                        if (pre_order_end_time.text.toString().isEmpty()) pre_order_end_time.text = getCurrentDate()
                                    }
                                }
                        )
                    }

                    /**
                     *  选择结束日期
                     */
                    pre_order_end_time.setOnClickListener {
                        val startDate = pre_order_start_time.text.toString()
                        val endDate = pre_order_end_time.text.toString()
                        // endMin says whether a start date exists and is passed together with the
                        // start text. The picker opens at the current end, or at getCurrentDate
                        // when the end is empty.
                        val endMin = startDate.isNotEmpty()
                        val endCur = if (endDate.isNotEmpty()) endDate else getCurrentDate()
                        createDatePickerDialog(this,
                                "结束日期",
                                true,
                                getCurrentDate(),
                                endMin,
                                pre_order_start_time.text.toString(),
                                endCur,
                                "yyyy-MM-dd",
                                object : InputClickListener {
                                    override fun onClick(msg: String, dialog: Dialog) {
                                        pre_order_end_time.text = msg
                                    }
                                }
                        )
                    }

                }
            }
        }
        // Tapping either the row or the field opens the wheel.
        if (reserveName != null) {
            rl_reserve.visibility = View.VISIBLE
            rl_reserve.setOnClickListener {
                showReserveWheel()
            }
            pre_order_activity.initFilterEditText()
            pre_order_activity.editText.setText(reserveName)
            pre_order_activity.editText.setOnClickListener {
                showReserveWheel()
            }
            // Clearing the field blanks both id and name, so confirm returns empty strings instead
            // of the earlier pair.
            pre_order_activity.setClearListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    reserveName = ""
                    reserveId = ""
                }
            })
        }

    }

    private var status = ""
    private var statusMap: LinkedHashMap<String, String>? = null
    private fun initStatus() {
        statusMap = linkedMapOf()
        statusMap!!["-1"] = "全部"
        statusMap!!["1"] = "未审核"
        statusMap!!["3"] = "已审核"
    }


    private fun initListener() {
        // Reset sets only the visible filters to "" rather than null. Their rows therefore stay
        // counted as present, and confirm still returns them as empty values.
        findViewById<TextView>(R.id.toolbar_text).setOnClickListener {
            /**
             * 重置 清空数据
             */
            if (createEmpName != null) {
                createEmpName = ""
                pre_order_name.editText.setText(createEmpName)
            }
            if (preOrderCode != null) {
                preOrderCode = ""
                pre_order_code.editText.setText(preOrderCode)
            }
            if (begDate != null && endDate != null) {
                begDate = ""
                endDate = ""
                pre_order_start_time.text = begDate
                pre_order_end_time.text = endDate
            }

            if (reserveName != null) {
                reserveName = ""
                reserveId = ""
                pre_order_activity.editText.setText(reserveName)
            }
        }

        /**
         * 确定 传递数据
         */
        order_filter.setOnClickListener {
            // Name, code and dates are read from the live widgets, so typed edits are returned.
            // The reservation pair comes from the fields, which only the wheel or the clear button
            // set.
            val intent = Intent()
            if (createEmpName != null) {
                intent.putExtra("createEmpName", pre_order_name.editText.text.toString().trim())
            }
            if (preOrderCode != null) {
                intent.putExtra("preOrderCode", pre_order_code.editText.text.toString().trim())
            }
            if (begDate != null && endDate != null) {
                intent.putExtra("begDate", pre_order_start_time.text.toString())
                intent.putExtra("endDate", pre_order_end_time.text.toString())
            }
            if (reserveName != null) {
                intent.putExtra("reserveId", reserveId)
                intent.putExtra("reserveName", reserveName)
            }
            intent.putExtra("status", status)
            setResult(RESULT_OK, intent)
            // The result and its extras are set before finishing, so the caller receives them.
            finishAndAnimation()
        }
    }


    /**
     * Detaches the presenter that doTimeTask attached.
     */
    override fun onDestroy() {
        super.onDestroy()
        preOrderPresenter.detachView()
    }

}
