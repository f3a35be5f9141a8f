/*
 * Edits the filter for customer sub-orders and hands it back to the screen that opened it. The
 * current values come in as intent extras and fill three text inputs, a customer label and two
 * date labels. The user picks dates through bounded date dialogs and picks a customer from a child
 * list screen. The filter button returns every value as extras with RESULT_OK. The customer id and
 * name live only in fields, while the other values are read from the views when the filter is
 * submitted.
 */
package com.erp.aiqin.aiqin.activity.beALl.helpCustomerOrder

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.pub.util.finishAndAnimation
import com.velvevo.pub.util.getCurrentDate
import com.velvevo.pub.util.getLastMonth
import com.velvevo.pub.util.jumpNewPageForResult
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createDatePickerDialog
import com.erp.aiqin.aiqin.util.initFilterEditText

class SubOrderFilterActivity : BaseActivity() {

    /**
     * These fields are filled from the launching intent. On submit, only subCustomer and
     * subCustomerName are read from fields; the other values are read back from the views.
     */
    private var createEmp=""
    private var orderCode=""
    private var soOrderNo=""
    private var begDate=""
    private var endDate=""
    private var subCustomer=""//代购客户Id
    private var subCustomerName=""//代购客户Name

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sub_order_filter)
        toolbarStyle(1, "订单筛选", "重置", null, null, true)
        initView()
        initListener()
    }

    private fun initView() {
        findViewById<VelveVoEditText>(R.id.order_name).initFilterEditText(true)
        findViewById<VelveVoEditText>(R.id.order_code).initFilterEditText(true)
        findViewById<VelveVoEditText>(R.id.so_order_no).initFilterEditText(true)
        // Each of the seven extras is asserted non-null with !!, so the caller must supply every
        // key, even as an empty string, or this throws NullPointerException.
        createEmp = intent.getStringExtra("createEmp")!!
        orderCode = intent.getStringExtra("orderCode")!!
        soOrderNo = intent.getStringExtra("soOrderNo")!!
        subCustomerName = intent.getStringExtra("subCustomerName")!!
        subCustomer = intent.getStringExtra("subCustomer")!!
        begDate = intent.getStringExtra("begDate")!!
        endDate = intent.getStringExtra("endDate")!!
        findViewById<VelveVoEditText>(R.id.order_name).getEditText().setText(createEmp);
        findViewById<VelveVoEditText>(R.id.order_code).getEditText().setText(orderCode);
        findViewById<VelveVoEditText>(R.id.so_order_no).getEditText().setText(soOrderNo);
        findViewById<TextView>(R.id.sub_customer).text=subCustomerName
        findViewById<TextView>(R.id.order_start_time).text=begDate
        findViewById<TextView>(R.id.order_end_time).text=endDate
        // The start picker's latest allowed date is the shown end date, or today when no end date
        // is set. Its initial date is the existing start date, or getLastMonth() when the start
        // label is empty.
        findViewById<TextView>(R.id.order_start_time).setOnClickListener {
            var time = findViewById<TextView>(R.id.order_start_time).text.toString()
            createDatePickerDialog(activity = this, title = "开始日期",
                    isMax = true, maxDate = findViewById<TextView>(R.id.order_end_time).text.toString().ifEmpty { getCurrentDate() },
                    date = if (time.length == 0) getLastMonth() else time,
                    dateFormat = "yyyy-MM-dd", clickListener = object : InputClickListener {
                override fun onClick(msg: String, dialog: Dialog) {
                    findViewById<TextView>(R.id.order_start_time).text = msg
                    // Picking a start while the end date is empty sets the end date to today, so
                    // choosing a start always leaves a closed range.
                    if (findViewById<TextView>(R.id.order_end_time).text.toString().length == 0) {
                        findViewById<TextView>(R.id.order_end_time).text = getCurrentDate()
                    }
                }
            })
        }
        // The end picker never allows dates after today. It enforces a minimum only when a start
        // date is shown, and that minimum is the start label's text. Its initial date is the
        // existing end date, or today.
        findViewById<TextView>(R.id.order_end_time).setOnClickListener {
            var time1 = findViewById<TextView>(R.id.order_start_time).text.toString()
            var time2 = findViewById<TextView>(R.id.order_end_time).text.toString()
            createDatePickerDialog(activity = this, title = "结束日期",
                    isMax = true, maxDate = getCurrentDate(), isMin = time1.length>0,
                    minDate = findViewById<TextView>(R.id.order_start_time).text.toString(),
                    date = if (time2.length>0) time2 else getCurrentDate(),
                    dateFormat = "yyyy-MM-dd", clickListener = object : InputClickListener {
                override fun onClick(msg: String, dialog: Dialog) {
                    findViewById<TextView>(R.id.order_end_time).text = msg
                }
            })
        }

        // Request code 1 is the one onActivityResult checks to take the chosen customer's name and
        // id.
        findViewById<RelativeLayout>(R.id.rl_sub_customer).setOnClickListener {
            jumpNewPageForResult(this, SubCustomerListActivity::class.java, null, 1)
        }
    }

    private fun initListener(){
        // Resetting clears the fields and the views but does not close the screen. The empty
        // values reach the caller only after the filter button is pressed.
        findViewById<TextView>(R.id.toolbar_text).setOnClickListener {
            createEmp=""
            orderCode=""
            soOrderNo=""
            begDate=""
            endDate=""
            subCustomer=""//代购客户Id
            subCustomerName=""//代购客户Name
            findViewById<VelveVoEditText>(R.id.order_name).getEditText().setText("");
            findViewById<VelveVoEditText>(R.id.order_code).getEditText().setText("");
            findViewById<VelveVoEditText>(R.id.so_order_no).getEditText().setText("");
            findViewById<TextView>(R.id.order_start_time).text=""
            findViewById<TextView>(R.id.order_end_time).text=""
            findViewById<TextView>(R.id.sub_customer).text=""
        }
        // The text and date values are read from the views at this moment, so edits made after the
        // screen opened are included. The customer id is sent only from the field, because no view
        // holds it.
        findViewById<Button>(R.id.order_filter).setOnClickListener {
            val intent = Intent()
            intent.putExtra("createEmp", findViewById<VelveVoEditText>(R.id.order_name).getEditText().text.toString())
            intent.putExtra("orderCode", findViewById<VelveVoEditText>(R.id.order_code).getEditText().text.toString())
            intent.putExtra("soOrderNo", findViewById<VelveVoEditText>(R.id.so_order_no).getEditText().text.toString())
            intent.putExtra("begDate", findViewById<TextView>(R.id.order_start_time).text.toString())
            intent.putExtra("endDate", findViewById<TextView>(R.id.order_end_time).text.toString())
            intent.putExtra("subCustomer", subCustomer)
            intent.putExtra("subCustomerName", subCustomerName)
            this.setResult(RESULT_OK, intent)
            finishAndAnimation(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The resultCode is not checked, so any returned non-null data with request code 1 is
        // accepted. Its "name" and "id" extras are then required to be non-null.
        if (data != null) {
            if (requestCode == 1) {
                //代购客户
                subCustomerName = data.getStringExtra("name")!!
                subCustomer = data.getStringExtra("id")!!
                findViewById<TextView>(R.id.sub_customer).text=subCustomerName
            }
        }
    }

    /**
     * This override is left empty, so this screen does no timed work.
     */
    override fun doTimeTask() {

    }
}
