/*
 * Runs an order filter screen whose date-range and order-type rows appear only when the launching
 * intent supplies the matching "start"/"end" or "orderType" extras. The lateinit fields act as
 * flags: whether they are initialized decides which rows are shown, reset and sent back. The date
 * rows open pickers, and the type row opens a wheel built from a fixed map of codes to labels. The
 * filter button returns the current values to the caller with RESULT_OK and closes the screen.
 */
package com.erp.aiqin.aiqin.activity.mine.polymerization

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.velvevo.application.base.view.wheel.listener.OnWheelClickedListener
import com.velvevo.pub.util.finishAndAnimation
import com.velvevo.pub.util.getCurrentDate
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createDatePickerDialog
import com.erp.aiqin.aiqin.util.createWheelDialog
import kotlinx.android.synthetic.main.activity_poly_order_filter.*

/**
 * 聚合订单过滤页面
 */

class PolyOrderFilterActivity : BaseActivity(){

    // Stays uninitialized unless the intent carries the extra, so every isInitialized check below
    // depends on what the caller passed.
    private lateinit var start:String
    private lateinit var end:String
    // Keys are the codes returned to the caller, with the empty key meaning all types; insertion
    // order sets the wheel's index order.
    private lateinit var typeMap: LinkedHashMap<String, String>
    private lateinit var orderType:String

    public override fun doTimeTask() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_poly_order_filter)
        toolbarStyle(1, "订单筛选", "重置", null, null, true, null, 0, false, false)
        initView()
        initListener()
    }

    private fun initView(){

        // 未传入的条件不显示
        intent.getStringExtra("orderType")?.let { orderType = it }
        intent.getStringExtra("start")?.let { start = it }
        intent.getStringExtra("end")?.let { end = it }
        // If only one of start or end is passed, the time row stays hidden and neither date is
        // returned.
        if(this::start.isInitialized && this::end.isInitialized) {
            rl_time.visibility = View.VISIBLE
            order_start_time.text = start
            order_end_time.text = end
            order_start_time.setOnClickListener {
                createDatePickerDialog(this@PolyOrderFilterActivity, "开始日期", true,
                    getCurrentDate(), false, null, order_start_time.text.toString(), "yyyy-MM-dd",
                    object : InputClickListener {
                        override fun onClick(msg: String, dialog: Dialog) {
                            order_start_time.text = msg
                        }
                    })
            }

            order_end_time.setOnClickListener {
                // Unlike the start picker, this passes true and the current start text, tying the
                // end choice to the start shown at click time.
                createDatePickerDialog(this@PolyOrderFilterActivity, "结束日期", true,
                    getCurrentDate(), true, order_start_time.text.toString(), order_end_time.text.toString(), "yyyy-MM-dd",
                    object : InputClickListener {
                        override fun onClick(msg: String, dialog: Dialog) {
                            order_end_time.text = msg
                        }
                    })
            }
        }
        if(this::orderType.isInitialized) {
            rl_status.visibility = View.VISIBLE
            initType()
            // A code missing from the map yields null, which leaves the label empty.
            tv_status.text = typeMap[orderType]
            rl_status.setOnClickListener {
                createWheelDialog(this@PolyOrderFilterActivity, typeMap.values.toTypedArray(),
                    OnWheelClickedListener { _, index ->
                        val pair = typeMap.toList()[index]
                        orderType = pair.first
                        tv_status.text = pair.second
                    }, typeMap.values.indexOf(tv_status.text)
                )
            }
        }
    }

    private fun initType(){

        typeMap = LinkedHashMap()
        typeMap[""] = "全部"
        typeMap["1"] = "美团外卖"
        typeMap["2"] = "京东到家"
        typeMap["3"] = "饿了么"
        typeMap["4"] = "淘宝买菜"
        typeMap["5"] = "抖音小时达"
    }

    private fun initListener(){

        //重置
        toolbar_text.setOnClickListener {

            if (this::start.isInitialized && this::end.isInitialized){
                // Reset puts both dates at today's date, not back to the values passed in.
                start = getCurrentDate("yyyy-MM-dd")
                end = getCurrentDate("yyyy-MM-dd")
                order_start_time.text = start
                order_end_time.text = end
            }
            if(this::orderType.isInitialized){
                orderType = ""
                tv_status.text = "全部"
            }
        }

        //筛选数据
        order_filter.setOnClickListener {
            val intent = Intent()
            if (this::start.isInitialized && this::end.isInitialized){
                // Reads the text views rather than the start and end fields, because the pickers
                // update only the views.
                intent.putExtra("start", order_start_time.text.toString())
                intent.putExtra("end", order_end_time.text.toString())
            }
            if (this::orderType.isInitialized){
                intent.putExtra("orderType", orderType)
            }
            // The result is set before finishing so the caller receives it.
            setResult(Activity.RESULT_OK, intent)
            finishAndAnimation(this@PolyOrderFilterActivity)
        }
    }
}

/**
 * Matches the extra name that this screen reads and returns for the order type.
 */
const val BUNDLE_FILTER_ORDER_TYPE="orderType"
