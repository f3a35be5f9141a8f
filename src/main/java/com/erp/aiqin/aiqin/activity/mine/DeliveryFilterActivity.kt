/*
 * Lets the user edit the filter of a delivery list and hands it back as an activity result.
 * onCreate fills the name, code, date, brand and status views from the launching intent, then
 * initListener wires the date pickers, the toolbar reset and the filter button. The status row
 * exists only when the intent carried a status. brandId and brandName only pass from input to
 * output or are cleared by reset, and the brand row is shown only when the "from" extra names the
 * delivery order screen.
 */
package com.erp.aiqin.aiqin.activity.mine

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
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
import kotlinx.android.synthetic.main.activity_delivery_filter.*

const val ACTIVITY_FROM_DELIVERY_ORDER = "DeliveryOrderActivity"
const val ACTIVITY_FROM_DELIVERY_RETURN = "DeliveryReturnActivity"
const val BUNDLE_FA_CODE = "code"
const val BUNDLE_FA_NAME = "name"
const val BUNDLE_FA_STATUS = "status"
const val BUNDLE_FA_BRAND_NAME = "brandName"
const val BUNDLE_FA_BRAND_ID = "brandId"
const val BUNDLE_FA_TIME_START = "start"
const val BUNDLE_FA_TIME_END = "end"

/**
 * Filter screen of the delivery order and return lists. It opens with the current filter of the
 * calling tab (the keys above) and returns all of them: name, code and the date range always,
 * status only when the caller passed one, brand as it came in.
 */
class DeliveryFilterActivity : BaseActivity() {
    /**
     * Null means the caller sent no status, which hides the status row and leaves the status key
     * out of the result.
     */
    private var status: String? = null
    private var brandId = ""
    private var brandName = ""
    /**
     * Insertion order matters: the wheel lists the values in this order, and a picked index is
     * mapped back to its key through the same order.
     */
    private val statusMap = linkedMapOf("-1" to "全部", "1" to "未审核", "3" to "已审核", "4" to "已退回", "6" to "已发货", "12" to "已撤销")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delivery_filter)
        toolbarStyle(1, "筛选", "重置")
        fa_name.editText.setText(intent.getStringExtra(BUNDLE_FA_NAME) ?: "")
        fa_code.editText.setText(intent.getStringExtra(BUNDLE_FA_CODE) ?: "")
        fa_start_time.text = intent.getStringExtra(BUNDLE_FA_TIME_START) ?: ""
        fa_end_time.text = intent.getStringExtra(BUNDLE_FA_TIME_END) ?: ""
        brandId = intent.getStringExtra(BUNDLE_FA_BRAND_ID) ?: ""
        brandName = intent.getStringExtra(BUNDLE_FA_BRAND_NAME) ?: ""
        fa_brand.text = brandName
        rl_brand.visibility = if (intent.getStringExtra("from") == ACTIVITY_FROM_DELIVERY_ORDER) View.VISIBLE else View.GONE
        status = intent.getStringExtra(BUNDLE_FA_STATUS)
        if (status != null) {
            rl_status.visibility = View.VISIBLE
            // A status key that is missing from the map shows as empty text.
            fa_status.text = statusMap[status ?: "-1"] ?: ""
            rl_status.setOnClickListener {
                // The wheel starts at the label now shown; a label not in the map gives index -1.
                createWheelDialog(this, statusMap.values.toTypedArray(), object : OnWheelClickedListener {
                    override fun onItemClicked(wheel: WheelView, itemIndex: Int) {
                        val item = statusMap.toList()[itemIndex]
                        status = item.first
                        fa_status.text = item.second
                    }
                }, statusMap.values.indexOf(fa_status.text.toString()))
            }
        } else {
            rl_status.visibility = View.GONE
        }
        initListener()
    }

    private fun initListener() {
        fa_start_time.setOnClickListener {
            // An empty start field opens the picker at the date from getLastThreeMonths.
            val startTime = fa_start_time.text.toString().ifEmpty { getLastThreeMonths() }
            createDatePickerDialog(this, "开始日期", true, getCurrentDate(), false, "", startTime, "yyyy-MM-dd", object : InputClickListener {
                override fun onClick(msg: String, dialog: Dialog) {
                    fa_start_time.text = msg
                    // Picking a start date also fills an empty end date with today, so choosing
                    // only a start still yields a closed range.
                    if (fa_end_time.text.toString().isEmpty()) {
                        fa_end_time.text = getCurrentDate()
                    }
                }
            })
        }
        fa_end_time.setOnClickListener {
            val startTime = fa_start_time.text.toString()
            // The chosen start date, and whether there is one, are passed into the end-date
            // picker; an empty end field opens at today.
            createDatePickerDialog(this, "结束日期", true, getCurrentDate(), startTime.isNotEmpty(), startTime,
                    fa_end_time.text.toString().ifEmpty { getCurrentDate() }, "yyyy-MM-dd", object : InputClickListener {
                override fun onClick(msg: String, dialog: Dialog) {
                    fa_end_time.text = msg
                }
            })
        }
        toolbar_text.setOnClickListener {
            fa_name.editText.setText("")
            fa_code.editText.setText("")
            fa_start_time.text = ""
            fa_end_time.text = ""
            brandId = ""
            brandName = ""
            fa_brand.text = ""
            // Reset sets status to "-1" rather than null, so a screen that had a status row still
            // gets the key back.
            if (status != null) {
                status = "-1"
                fa_status.text = statusMap["-1"]
            }
        }
        filter.setOnClickListener {
            val data = Intent()
            data.putExtra(BUNDLE_FA_NAME, fa_name.editText.text.toString())
            data.putExtra(BUNDLE_FA_CODE, fa_code.editText.text.toString())
            data.putExtra(BUNDLE_FA_TIME_START, fa_start_time.text.toString())
            data.putExtra(BUNDLE_FA_TIME_END, fa_end_time.text.toString())
            data.putExtra(BUNDLE_FA_BRAND_ID, brandId)
            data.putExtra(BUNDLE_FA_BRAND_NAME, brandName)
            // Every other key is always written, empty strings included.
            if (status != null) data.putExtra(BUNDLE_FA_STATUS, status)
            setResult(Activity.RESULT_OK, data)
            finishAndAnimation(this)
        }
    }
}
