/*
 * Shows a filter form prefilled from the launching intent's "bizType", "depositCode", "start",
 * "end" and "productSearchValue" extras. The two dates are picked with date-picker dialogs and the
 * business type with a wheel dialog backed by `statusMap`. The toolbar text clears every field.
 * `order_filter` sends the current values back under the same extra keys with RESULT_OK and closes
 * the screen.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.app.Dialog
import android.view.View
import com.velvevo.application.base.view.wheel.WheelView
import com.velvevo.application.base.view.wheel.listener.OnWheelClickedListener
import com.velvevo.pub.util.finishAndAnimation
import com.velvevo.pub.util.getCurrentDate
import com.velvevo.pub.util.getLastThreeMonths
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createDatePickerDialog
import com.erp.aiqin.aiqin.util.createWheelDialog
import com.erp.aiqin.aiqin.util.initFilterEditText
import kotlinx.android.synthetic.main.activity_pos_history_filter.*

const val ACTIVITY_FROM_DELIVERY_ORDER = "DeliveryOrderActivity"
const val ACTIVITY_FROM_DELIVERY_RETURN = "DeliveryReturnActivity"

/**
 * The activity below reads and writes its extras with literal keys such as "start" rather than
 * these constants.
 */
const val BUNDLE_FA_CODE = "code"
const val BUNDLE_FA_NAME = "name"
const val BUNDLE_FA_TIME_START = "start"
const val BUNDLE_FA_TIME_END = "end"
const val BUNDLE_FA_STATUS = "status"
const val BUNDLE_FA_BRAND_ID = "brandId"
const val BUNDLE_FA_BRAND_NAME = "brandName"

class PosHistoryFilterActivity : BaseActivity() {
    override fun doTimeTask() {
    }

    private lateinit var productSearchValue: String//商品名称/商品编码
    private lateinit var depositCode: String//寄存单号
    private var from: String? = null
    private lateinit var start: String
    private lateinit var end: String
    private lateinit var bizType: String
    /**
     * Insertion order matters: wheel item positions are mapped back to keys through `toList()`,
     * which relies on the same order as `values`.
     */
    private lateinit var statusMap: LinkedHashMap<String, String>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pos_history_filter)
        toolbarStyle(1, title = "筛选", text = "重置")
        initView()
        initListener()
    }

    private fun initView() {
        // All five extras must be present; each `!!` throws if one is missing. Once all five are
        // assigned, every `isInitialized` block below runs.
        bizType = intent.getStringExtra("bizType")!!
        depositCode = intent.getStringExtra("depositCode")!!
        start = intent.getStringExtra("start")!!
        end = intent.getStringExtra("end")!!
        productSearchValue = intent.getStringExtra("productSearchValue")!!
        if (this::productSearchValue.isInitialized) {
            product_code.initFilterEditText(true)
            product_code.editText.setText(productSearchValue)
        }
        if (this::depositCode.isInitialized) {
            deposit_code.initFilterEditText(true)
            deposit_code.editText.setText(depositCode)
        }
        if (this::start.isInitialized && this::end.isInitialized) {
            rl_time.visibility = View.VISIBLE
            order_start_time.text = start
            order_end_time.text = end
            order_start_time.setOnClickListener {
                var startTime = order_start_time.text.toString()
                // An empty start field opens the picker at the date given by `getLastThreeMonths`
                // instead of at a blank value.
                if (startTime.isEmpty()) {
                    startTime = getLastThreeMonths()
                }
                createDatePickerDialog(this, "开始日期", true, getCurrentDate(), false, null, startTime,"yyyy-MM-dd", object : InputClickListener {
                    override fun onClick(msg: String, dialog: Dialog) {
                        order_start_time.text = msg
                        // an empty end date defaults to today once a start date is chosen
                        if (order_end_time.text.toString().isEmpty()) {
                            order_end_time.text = getCurrentDate()
                        }
                    }
                })
            }
            order_end_time.setOnClickListener {
                val startTime = order_start_time.text.toString()
                var endTime = order_end_time.text.toString()
                // The dialog is told whether a start date is set and receives the current start
                // text. It opens at the current end date, or today when the end field is empty.
                createDatePickerDialog(this, "结束日期", true, getCurrentDate(), startTime.isNotEmpty(), order_start_time.text.toString(), endTime.ifEmpty { getCurrentDate() },"yyyy-MM-dd", object : InputClickListener {
                    override fun onClick(msg: String, dialog: Dialog) {
                        order_end_time.text = msg
                    }
                })

            }
        }
        if (this::bizType.isInitialized) {
            initStatus()
            // If the incoming `bizType` is not one of the map's keys, the lookup yields null and
            // the label shows empty.
            biz_type.text = statusMap[bizType]
            rl_biz_type.setOnClickListener {
                createWheelDialog(statusMap.values.toTypedArray(), object : OnWheelClickedListener {
                    override fun onItemClicked(wheel: WheelView, itemIndex: Int) {
                        // Wheel position and map entry share the same order; for example,
                        // `itemIndex` 2 yields key "1". The key goes into `bizType` and the label
                        // into the view.
                        val pair = statusMap.toList()[itemIndex]
                        bizType = pair.first
                        biz_type.text = pair.second
                    }
                }, statusMap.values.indexOf(biz_type.text))
            }
        }
    }

    private fun initStatus() {
        // A new map is built on each call, so the five entries are never duplicated.
        statusMap = LinkedHashMap<String, String>()
        statusMap.put("-1", "全部")
        statusMap.put("0", "直接寄存")
        statusMap.put("1", "按单寄存")
        statusMap.put("20", "寄存发货")
        statusMap.put("30", "寄存退款")
    }

    private fun initListener() {
        // Reset only clears the form; nothing is returned until `order_filter` is pressed.
        toolbar_text.setOnClickListener {
            if (this::productSearchValue.isInitialized) {
                productSearchValue = ""
                product_code.editText.setText("")
            }
            if (this::depositCode.isInitialized) {
                depositCode = ""
                deposit_code.editText.setText("")
            }
            if (this::start.isInitialized && this::end.isInitialized) {
                start = ""
                end = ""
                order_start_time.text = start
                order_end_time.text = end
            }
            if (this::bizType.isInitialized) {
                // "-1" is the key of the first `statusMap` entry, whose label is set on the next
                // line.
                bizType = "-1"
                biz_type.text = "全部"
            }
        }
        order_filter.setOnClickListener {
            // Text values are read from the views rather than the fields, so typed edits are
            // returned even though the fields are not updated. `bizType` comes from the field,
            // which the wheel dialog and reset keep in step.
            val intent = Intent()
            if (this::productSearchValue.isInitialized) {
                intent.putExtra("productSearchValue", product_code.editText.text.toString())
            }
            if (this::depositCode.isInitialized) {
                intent.putExtra("depositCode", deposit_code.editText.text.toString())
            }
            if (this::start.isInitialized && this::end.isInitialized) {
                intent.putExtra("start", order_start_time.text.toString())
                intent.putExtra("end", order_end_time.text.toString())
            }
            if (this::bizType.isInitialized) {
                intent.putExtra("bizType", bizType)
            }
            // The caller receives the same keys it passed in, so it can read back each value it
            // supplied.
            setResult(Activity.RESULT_OK, intent)
            finishAndAnimation()
        }
    }
}
