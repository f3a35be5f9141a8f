/*
 * Lets the user edit five filter values (name, code, start date, end date and status) that arrive
 * as intent extras, then returns the edited values with RESULT_OK under the same keys. initView
 * reads the extras into lateinit fields, fills the views and binds the date and status pickers.
 * initListener binds the reset action on the toolbar text and the confirm button. The status is
 * held as a key of statusMap while the screen shows the matching label. On confirm, the status is
 * taken from its field and the other values from their views.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.newgift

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
import com.erp.aiqin.aiqin.util.initFilterEditText
import kotlinx.android.synthetic.main.activity_new_gift_filter.*

const val BUNDLE_NEW_GIFT_NAME = "people"
/**
 * Keys for the filter extras. The same strings are also written out literally in initView and in
 * the confirm listener, so a change to a key has to be made in those places too.
 */
const val BUNDLE_NEW_GIFT_CODE = "code"
const val BUNDLE_NEW_GIFT_TIME_START = "start"
const val BUNDLE_NEW_GIFT_TIME_END = "end"
const val BUNDLE_NEW_GIFT_STATUS = "status"

class NewGiftFilterActivity : BaseActivity() {

    /**
     * Set from the incoming extras in initView; the list screen sends all five keys.
     */
    private lateinit var modifyName: String
    private lateinit var code: String
    private lateinit var start: String
    private lateinit var end: String
    private lateinit var status: String
    /**
     * Ordered map from status key to label. Its insertion order is the order of the wheel entries,
     * so a wheel index maps back to a key.
     */
    private lateinit var statusMap: LinkedHashMap<String, String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_gift_filter)
        toolbarStyle(1, "筛选", "重置", null, null, true)
        initView()
        initListener()
    }

    override fun doTimeTask() {
    }

    private fun initView() {
        modifyName = intent.getStringExtra("people")!!
        code = intent.getStringExtra("code")!!
        start = intent.getStringExtra("start")!!
        end = intent.getStringExtra("end")!!
        status = intent.getStringExtra("status")!!

        if (::status.isInitialized) {
            rl_status.setVisibility(View.VISIBLE)
            initStatus()
            // The label is looked up by key; for example, key "1" shows the label of the second
            // map entry.
            tv_status.setText(statusMap[status])
            rl_status.setOnClickListener {
                var ss = statusMap.values.toTypedArray()
                    var listener = object : OnWheelClickedListener {
                        override fun onItemClicked(view: WheelView, i: Int) {
                            // The wheel lists the labels in map order, so index 2 stores key "2"
                            // as status and shows its label.
                            val pair = statusMap.toList()[i]
                            status = pair.first
                            tv_status.setText(pair.second)
                        }
                    }
                    // The wheel opens at the index of the label currently shown among the map
                    // values.
                    createWheelDialog(this, ss, listener, statusMap.values.indexOf(tv_status.getText()))
            }
        }
        if (::code.isInitialized) {
            rl_code.setVisibility(View.VISIBLE)
            order_code.initFilterEditText(true)
            order_code.editText.setText(code)
        }
        if (::modifyName.isInitialized) {
            rl_name.setVisibility(View.VISIBLE)
            order_name.initFilterEditText(true)
            order_name.editText.setText(modifyName)
        }
        if (::start.isInitialized && ::end.isInitialized) {
            rl_time.setVisibility(View.VISIBLE)
            // The dates are shown and picked as yyyy-MM-dd strings.
            order_start_time.setText(start)
            order_end_time.setText(end)
            //开始时间
            order_start_time.setOnClickListener {
                //创建时间选择器对话框
                val select = order_end_time.text.toString()
                createDatePickerDialog(this, "开始日期", true, select, false, null
                        , order_start_time.text.toString(), "yyyy-MM-dd", object : InputClickListener {
                    override fun onClick(msg: String, dialog: Dialog) {
                        order_start_time.text = msg
                    }
                })
            }
            //结束时间
            order_end_time.setOnClickListener {
                //创建时间选择器对话框
                val select = order_start_time.text.toString()
                createDatePickerDialog(this, "结束日期", true, getCurrentDate(), true
                        , select
                        , order_end_time.text.toString(), "yyyy-MM-dd", object : InputClickListener {
                    override fun onClick(msg: String, dialog: Dialog) {
                        order_end_time.text = msg
                    }
                })
            }
        }
    }

    private fun initStatus() {
        // The empty key stands for every status and matches the empty status the list screen
        // starts with.
        statusMap = linkedMapOf()
        statusMap["" ] = "全部"
        statusMap["1" ] = "在用"
        statusMap["2" ] = "停用"
    }

    private fun initListener() {
        // Reset clears the name, code and status in both field and view, and rebinds both date
        // pickers. The date views are set back to the start and end fields, which still hold the
        // values received when the screen opened.
        toolbar_text.setOnClickListener {
            if (::modifyName.isInitialized) {
                modifyName = ""
                order_name.editText.setText("")
            }
            if (::code.isInitialized) {
                code = ""
                order_code.editText.setText("")
            }
            if (::start.isInitialized && ::end.isInitialized) {
                order_start_time.setOnClickListener {
                    //创建时间选择器对话框
                    var select = order_start_time.text.toString()
                    // With no start date shown, the picker opens at getLastThreeMonths(). Choosing
                    // a start date also fills an empty end date with today.
                    if (select.isEmpty()) {
                        select = getLastThreeMonths()
                    }
                    createDatePickerDialog(this, "开始日期", true, getCurrentDate(), false, null, select, "yyyy-MM-dd",
                            object : InputClickListener {
                        override fun onClick(msg: String, dialog: Dialog) {
                            order_start_time.text = msg
                            if (order_end_time.text.toString().isEmpty()) {
                                order_end_time.text = getCurrentDate()
                            }
                        }
                    })
                }
                order_end_time.setOnClickListener {
                    //创建时间选择器对话框
                    val start = order_start_time.text.toString()
                    val end = order_end_time.text.toString()
                    createDatePickerDialog(this, "结束日期", true, getCurrentDate(), start.isNotEmpty(), order_start_time.text.toString(),
                            if (end.isNotEmpty()) end else getCurrentDate(), "yyyy-MM-dd", object : InputClickListener {
                        override fun onClick(msg: String, dialog: Dialog) {
                            order_end_time.text = msg
                        }
                    })
                }
                order_start_time.setText(start)
                order_end_time.setText(end)
            }
            if (::status.isInitialized) {
                status = ""
                tv_status.setText("全部")
            }
        }

        order_filter.setOnClickListener {
            //点击筛选
            var intent = Intent()
            if (::modifyName.isInitialized) {
                intent.putExtra("people", order_name.editText.text.toString())
            }
            if (::code.isInitialized) {
                intent.putExtra("code", order_code.editText.text.toString())
            }
            if (::start.isInitialized && ::end.isInitialized) {
                intent.putExtra("start", order_start_time.text.toString())
                intent.putExtra("end", order_end_time.text.toString())
            }
            if (::status.isInitialized) {
                intent.putExtra("status", status)
            }
            // The list screen reads these extras under request code 2 and reloads only if a value
            // changed.
            setResult(RESULT_OK, intent)
            finishAndAnimation()
        }
    }

}
