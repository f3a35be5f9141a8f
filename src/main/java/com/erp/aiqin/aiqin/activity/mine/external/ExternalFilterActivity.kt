/*
 * Shows a filter form seeded from the launching Intent's extras and returns the edited values to
 * the caller as RESULT_OK extras. The reset and confirm handlers work on the on-screen fields,
 * while payType keeps only the selected code behind its displayed label. The pay-type wheel and
 * both date pickers write straight into those fields. initStatus must build payTypeMap before its
 * labels are looked up, and before the wheel dialog reads it.
 */
package com.erp.aiqin.aiqin.activity.mine.external

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.velvevo.application.base.view.wheel.WheelView
import com.velvevo.application.base.view.wheel.listener.OnWheelClickedListener
import com.velvevo.business.erp.ExternalPresenter
import com.velvevo.pub.util.finishAndAnimation
import com.velvevo.pub.util.getCurrentDate
import com.velvevo.pub.util.getFirstDayInMonth
import com.velvevo.pub.util.getLastThreeMonths
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createDatePickerDialog
import com.erp.aiqin.aiqin.util.createWheelDialog
import com.erp.aiqin.aiqin.util.initFilterEditText
import kotlinx.android.synthetic.main.activity_external_filter.*

/**
 * 筛选
 */
class ExternalFilterActivity : BaseActivity() {
    // The wheel maps a selected row back to its code by position, so the insertion order of this
    // LinkedHashMap must match the order of the displayed values.
    private lateinit var payTypeMap: LinkedHashMap<String, String>
    private val mExternalPresenter = ExternalPresenter()
    private var begDate = ""
    private var endDate = ""
    private var createEmpName = ""
    private var receiverRemark = ""
    private var payType = ""
    private var isPersonal = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_external_filter)
        // The toolbar text button titled 重置 is wired up below as toolbar_text and clears the form.
        toolbarStyle(1, "筛选", "重置", null, null, true, null, 0)
        initListeners()
        initData()
    }


    private fun initListeners() {
        //重置
        toolbar_text.setOnClickListener {
            begDate = ""
            endDate = ""
            createEmpName = ""
            receiverRemark = ""
            payType = ""

            // Reset restores the dates to the first day of this month and today instead of
            // clearing them. The user and description fields become empty, and the pay type
            // returns to the "" code labelled 全部.
            external_start_time.setText(getFirstDayInMonth(0, "yyyy-MM-dd"))
            external_end_time.setText(getCurrentDate("yyyy-MM-dd"))
            external_pay_type.text = "全部"
            external_amount_user.editText.setText("")
            external_description.editText.setText("")
        }
        //确定
        confirm.setOnClickListener {
            val intent = Intent()
            // Dates, user and description are read from the views at confirm time. payType is
            // taken from the field, because the view shows only the label, not the code.
            intent.putExtra("begDate", external_start_time.text.toString())
            intent.putExtra("endDate", external_end_time.text.toString())
            intent.putExtra("createEmpName", external_amount_user.editText.text.toString())
            intent.putExtra("receiverRemark", external_description.editText.text.toString())
            intent.putExtra("payType", payType)
            setResult(Activity.RESULT_OK, intent)
            finishAndAnimation()
        }
        //状态筛选
        external_pay_type.setOnClickListener {
            createWheelDialog(this@ExternalFilterActivity,
                    payTypeMap.values.toTypedArray(),
                    object : OnWheelClickedListener {
                        override fun onItemClicked(view: WheelView, items: Int) {
                            // The clicked row index picks a code/label pair in insertion order, so
                            // index 2 yields ("2", "支付宝").
                            val map = payTypeMap.toList()[items]
                            payType = map.first
                            external_pay_type.text = map.second
                        }

                    },
                    payTypeMap.values.indexOf(external_pay_type.text))
        }
        //开始日期
        external_start_time.setOnClickListener {
            // The start picker opens on the current start date, or on getLastThreeMonths() when
            // none has been chosen yet.
            var lowDate = external_start_time.text.toString()
            if (lowDate.isEmpty()) {
                lowDate = getLastThreeMonths()
            }
            createDatePickerDialog(this@ExternalFilterActivity,
                    "开始日期",
                    true, getCurrentDate(), false, null,
                    lowDate,
                    "yyyy-MM-dd", object : InputClickListener {
                override fun onClick(msg: String, dialog: Dialog) {
                    external_start_time.text = msg
                    // Choosing a start date while the end is blank fills the end with today, so
                    // the returned range has both ends.
                    if (external_end_time.text.toString().isEmpty()) {
                        external_end_time.text = getCurrentDate()
                    }
                }

            })
        }
        //结束日期
        external_end_time.setOnClickListener {
            val lowDate = external_start_time.text.toString()
            var highDate = external_end_time.text.toString()
            // The end picker enforces the start date as a lower bound only when a start date is
            // set. It opens on the current end date, or on today when the end is empty.
            createDatePickerDialog(this@ExternalFilterActivity,
                    "结束日期",
                    true, getCurrentDate(), lowDate.isNotEmpty(), external_start_time.text.toString(),
                    highDate.ifEmpty { getCurrentDate() },
                    "yyyy-MM-dd", object : InputClickListener {
                override fun onClick(msg: String, dialog: Dialog) {
                    external_end_time.text = msg
                }

            })
        }
    }

    private fun initData() {

        // The !! makes these extras required; a caller that omits any of them causes a
        // NullPointerException here.
        begDate = intent.getStringExtra("begDate")!!
        endDate = intent.getStringExtra("endDate")!!
        receiverRemark = intent.getStringExtra("receiverRemark")!!
        payType = intent.getStringExtra("payType")!!
        isPersonal = intent.getBooleanExtra("isPersonal", false)
        // The creator-name row is shown, and its extra read, only for non-personal lists.
        // Otherwise createEmpName stays "" and that row stays hidden.
        if (!isPersonal) {
            external_amount_user_tv.visibility = View.VISIBLE
            external_amount_user.visibility = View.VISIBLE
            external_amount_user_line.visibility = View.VISIBLE
            createEmpName = intent.getStringExtra("createEmpName")!!
        }
        external_amount_user.initFilterEditText(true)
        external_description.initFilterEditText(true)
        initStatus()

        // An unknown payType code finds no entry in payTypeMap and sets the label to null.
        external_pay_type.text = payTypeMap[payType]

        external_start_time.text = begDate
        external_end_time.text = endDate
        external_amount_user.editText.setText(createEmpName)
        external_description.editText.setText(receiverRemark)

    }


    private fun loadData(isShowDialog: Boolean = true) {

    }

    private fun initStatus() {

        // The "" key stands for no pay-type filter, and "1" and "2" are the codes the caller
        // receives back.
        payTypeMap = LinkedHashMap()

        payTypeMap[""] = "全部"
        payTypeMap["1"] = "微信"
        payTypeMap["2"] = "支付宝"

    }


}
