/*
 * Edits the filter conditions of a mini-program order list and returns them with RESULT_OK. The
 * from extra decides which conditions the caller supplies, and each lateinit field is assigned
 * only for those. Every later step checks isInitialized, so the shown rows, the reset button and
 * the returned extras cover the same set of conditions. Status, market type and delivery type are
 * picked from wheel dialogs backed by code-to-label maps, and the delivery map is fetched from the
 * server. Dates are picked in date dialogs limited to a valid range.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.orderManager

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.velvevo.application.base.view.wheel.WheelView
import com.velvevo.application.base.view.wheel.listener.OnWheelClickedListener
import com.velvevo.business.erp.MinAppPresenter
import com.velvevo.pub.util.finishAndAnimation
import com.velvevo.pub.util.getCurrentDate
import com.velvevo.pub.util.getLastThreeMonths
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createDatePickerDialog
import com.erp.aiqin.aiqin.util.createWheelDialog
import com.erp.aiqin.aiqin.util.initFilterEditText
import kotlinx.android.synthetic.main.activity_min_app_order_filter.*

//from
const val ACTIVITY_FROM_MIN_APP_ORDER_LIST = "MinAppOrderListActivity"
/**
 * Value of the from extra for the check list, which also passes order code, member code and
 * status.
 */
const val ACTIVITY_FROM_MIN_APP_ORDER_CHECK_LIST = "MinAppOrderCheckListActivity"

//out bundle
const val BUNDLE_FA_STATUS = "status"//参数一
const val BUNDLE_FA_DELIVERY_TYPE = "deliveryType"//参数二
const val BUNDLE_FA_MEMBER_CODE = "memberCode"

/**
 * start and end are shown and returned only as a pair.
 */
const val BUNDLE_FA_TIME_START = "start"
const val BUNDLE_FA_TIME_END = "end"

const val BUNDLE_FA_NAME = "name"
const val BUNDLE_FA_CODE = "code"
/**
 * The codes for this key are the keys of typeMap, where an empty string means all.
 */
const val BUNDLE_FA_MARKET_TYPE = "marketType"

//筛选订单
class MinAppOrderFilterActivity : BaseActivity() {

    var minAppPresenter = MinAppPresenter()

    private lateinit var from: String

    private lateinit var code: String

    private lateinit var memberCode: String

    private lateinit var start: String

    private lateinit var end: String

    private lateinit var deliveryType: String

    private lateinit var status: String

    private lateinit var marketType: String

    /**
     * Code-to-label maps. mutableMapOf keeps insertion order, so position i in a wheel matches the
     * i-th entry of toList().
     */
    private var statusMap = mutableMapOf<String, String>()
    private var typeMap = mutableMapOf<String, String>()
    private var deliveryTypeMap = mutableMapOf<String, String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_min_app_order_filter)

        toolbarStyle(style = 1, title = "订单筛选", text = "重置")

        initView()
        getDeliveryTypeList()

        initListener()
    }

    private fun initView() {
        minAppPresenter.attachView(this)

        // The from extra is required. Any value other than the two known ones leaves every
        // condition unassigned, so no rows are shown and the result carries no extras.
        from = intent.getStringExtra("from")!!

        when (from) {
            "MinAppOrderListActivity" -> {
                start = intent.getStringExtra("start")!!
                end = intent.getStringExtra("end")!!
                deliveryType = intent.getStringExtra("deliveryType")!!
                marketType = intent.getStringExtra("marketType")!!
            }
            "MinAppOrderCheckListActivity" -> {
                code = intent.getStringExtra("code")!!
                memberCode = intent.getStringExtra("memberCode")!!
                start = intent.getStringExtra("start")!!
                end = intent.getStringExtra("end")!!
                deliveryType = intent.getStringExtra("deliveryType")!!
                status = intent.getStringExtra("status")!!
                marketType = intent.getStringExtra("marketType")!!
            }
        }

        // only the filters passed in by the caller are shown
        if (this::code.isInitialized) {
            rl_code.visibility = View.VISIBLE
            order_code.initFilterEditText(true)
            order_code.editText.setText(code)
        }

        if (this::memberCode.isInitialized) {
            rl_member_code.visibility = View.VISIBLE
            member_code.initFilterEditText(true)
            member_code.editText.setText(memberCode)
        }

        if (this::start.isInitialized && this::end.isInitialized) {
            rl_time.visibility = View.VISIBLE
            order_start_time.text = start
            order_end_time.text = end

            order_start_time.setOnClickListener {
                var etTime = order_start_time.text.toString()
                if (etTime.isEmpty())
                    // An empty start opens at the date from getLastThreeMonths. The chosen start
                    // may not pass the end date, or today when the end is empty.
                    etTime = getLastThreeMonths()
                createDatePickerDialog(this,title = "开始日期",isMax = true,maxDate = order_end_time.text.toString().ifEmpty { getCurrentDate() },
                        date = etTime,dateFormat = "yyyy-MM-dd",
                        clickListener = object : InputClickListener {
                            override fun onClick(msg: String, dialog: Dialog) {
                                order_start_time.text = msg
                                // Picking a start while the end is empty fills the end with
                                // today's date, so a chosen start always has an end.
                                if (order_end_time.text.toString().isEmpty()) {
                                    order_end_time.text = getCurrentDate()
                                }
                            }
                        })
            }

            order_end_time.setOnClickListener {
                var etTime = order_start_time.text.toString()
                var ehTime = order_end_time.text.toString()
                // The end date may not pass today and, once a start is set, may not fall before
                // it.
                createDatePickerDialog(this, title = "结束日期", isMax = true, maxDate = getCurrentDate(), isMin = etTime.isNotEmpty(),minDate = order_start_time.text.toString(), date = if (ehTime.isNotEmpty()) ehTime else getCurrentDate(), dateFormat = "yyyy-MM-dd", clickListener = object : InputClickListener {
                    override fun onClick(msg: String, dialog: Dialog) {
                        order_end_time.text = msg
                    }
                })
            }
        }

        if (this::deliveryType.isInitialized) {
            rl_delivery_type.visibility = View.VISIBLE
            rl_delivery_type.setOnClickListener {
                // If the delivery types have not arrived yet, the click fetches them again and
                // opens the dialog when they do.
                if (deliveryTypeMap.isNotEmpty()) {
                    delivery_type.text = deliveryTypeMap[deliveryType]
                    creatDeliveryDialog()
                } else {
                    getDeliveryTypeList(true)
                }
            }
        }

        if (this::status.isInitialized) {
            rl_status.visibility = View.VISIBLE
            initStatus()
            // Shows the label for the passed status code, from 0 for all up to 4.
            tv_status.text = statusMap[status]
            rl_status.setOnClickListener {
                creatStatusDialog()
            }
        }
        if (this::marketType.isInitialized) {
            rl_type_name.visibility = View.VISIBLE
            initType()
            type_name.text = typeMap[marketType]
            rl_type_name.setOnClickListener {
                creatTypeDialog()
            }
        }

    }

    private fun initStatus() {
        // Status 0 means all, whereas market type and delivery type use an empty string for all.
        statusMap = mutableMapOf(
                "0" to "全部",
                "1" to "待发货",
                "2" to "待收货",
                "3" to "已完成",
                "4" to "已关闭"
        )
    }

    private fun initType() {
        typeMap = mutableMapOf(
                "" to "全部",
                "0" to "普通订单",
                "1" to "配置页",
                "2" to "品牌新客",
                "3" to "会员新客",
                "4" to "门店新客"
        )
    }

    private fun getDeliveryTypeList(isShowDialog: Boolean = false) {
        minAppPresenter.getDeliveryTypeList("https://mini.orders.example/api/miniapp/order/deliverytype", success = { dataList ->
            deliveryTypeMap.clear()
            deliveryTypeMap[""] = "全部"
            dataList.forEach {
                deliveryTypeMap[it.id] = it.name
            }
            delivery_type.text = deliveryTypeMap[deliveryType]
            if (isShowDialog) {
                creatDeliveryDialog()
            }

        })
    }

    private fun creatStatusDialog() {
        // The wheel opens at the position of the label currently shown. The clicked position maps
        // back to its code through the map order, so index 2 selects status code 2.
        createWheelDialog(this, statusMap.values.toTypedArray(), object : OnWheelClickedListener {
            override fun onItemClicked(wheel: WheelView?, itemIndex: Int) {
                statusMap.toList()[itemIndex].let {
                    status = it.first
                    tv_status.text = it.second
                }
            }

        }, statusMap.values.indexOf(tv_status.text))
    }

    private fun creatTypeDialog() {
        createWheelDialog(this, typeMap.values.toTypedArray(), object : OnWheelClickedListener {
            override fun onItemClicked(wheel: WheelView?, itemIndex: Int) {
                typeMap.toList()[itemIndex].let {
                    marketType = it.first
                    type_name.text = it.second
                }
            }

        }, typeMap.values.indexOf(type_name.text))
    }

    private fun creatDeliveryDialog() {
        createWheelDialog(this, deliveryTypeMap.values.toTypedArray(), object : OnWheelClickedListener {
            override fun onItemClicked(wheel: WheelView?, itemIndex: Int) {
                deliveryTypeMap.toList()[itemIndex].let {
                    deliveryType = it.first
                    delivery_type.text = it.second
                }
            }

        }, deliveryTypeMap.values.indexOf(delivery_type.text))
    }

    private fun initListener() {

        // Reset sets each present condition back to its empty or all value without closing the
        // screen.
        toolbar_text.setOnClickListener {
            if (this::code.isInitialized) {
                code = ""
                order_code.editText.setText(code)
            }

            if (this::memberCode.isInitialized) {
                memberCode = ""
                member_code.editText.setText(memberCode)
            }

            if (this::start.isInitialized && this::end.isInitialized) {
                start = ""
                end = ""
                order_start_time.text = start
                order_end_time.text = end
            }

            if (this::status.isInitialized) {
                status = "0"
                tv_status.text = "全部"
            }
            if (this::marketType.isInitialized) {
                marketType = ""
                type_name.text = "全部"
            }

            if (this::deliveryType.isInitialized) {
                deliveryType = ""
                delivery_type.text = "全部"
            }
        }

        // Codes and dates are read from the visible fields. Status, delivery type and market type
        // come from the fields the wheel dialogs update.
        order_filter.setOnClickListener {
            var intent = Intent()
            if (this::code.isInitialized) {
                intent.putExtra("code", order_code.editText.text.toString())
            }

            if (this::memberCode.isInitialized) {
                intent.putExtra("memberCode", member_code.editText.text.toString())
            }

            if (this::start.isInitialized && this::end.isInitialized) {
                intent.putExtra("start", order_start_time.text.toString())
                intent.putExtra("end", order_end_time.text.toString())
            }

            if (this::status.isInitialized) {
                intent.putExtra("status", status)
            }
            if (this::deliveryType.isInitialized) {
                intent.putExtra("deliveryType", deliveryType)
            }
            if (this::marketType.isInitialized) {
                intent.putExtra("marketType", marketType)
            }
            // The result keys are the same strings as the BUNDLE_FA_ constants above.
            setResult(RESULT_OK, intent)
            finishAndAnimation()
        }

    }

}
