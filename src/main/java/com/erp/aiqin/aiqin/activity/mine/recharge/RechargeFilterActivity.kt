/*
 * Lets the user pick recharge-record filters (creator name, payment type, payment status) and
 * hands them back to the calling screen as Intent extras with RESULT_OK. onCreate sets up the
 * toolbar, then initView fills the fields from the launching intent and wires up the wheel
 * dialogs, and initListeners hooks up the toolbar reset and the confirm button. The chosen codes
 * live in lateinit fields, and reads of them are guarded by isInitialized. Picking a type rebuilds
 * the status choices, so the status options depend on the type.
 */
package com.erp.aiqin.aiqin.activity.mine.recharge

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.velvevo.application.base.view.wheel.listener.OnWheelClickedListener
import com.velvevo.pub.util.finishAndAnimation
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.util.createWheelDialog
import com.erp.aiqin.aiqin.util.initFilterEditText
import kotlinx.android.synthetic.main.activity_recharge_filter.*

class RechargeFilterActivity : BaseActivity() {
    // Filter values held as codes; a field becomes initialised only when something assigns it, and
    // until then its row and extra are skipped.
    private lateinit var creatUserName: String
    private lateinit var payType: String
    private lateinit var payStatus: String
    // Code-to-label maps; LinkedHashMap keeps insertion order, so wheel positions map back to
    // codes through toList().
    private lateinit var payTypeMap: LinkedHashMap<String, String>
    private lateinit var payStatusMap: LinkedHashMap<String, String>

    override fun doTimeTask() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge_filter)
        toolbarStyle(1, "充值记录筛选", "重置", null, null, true, null, 0, false, false)
        initView()
        initListeners()
    }

    private fun initListeners() {
        // The toolbar text acts as reset and clears only the fields that already hold a value. The
        // status row is hidden because it has no meaning without a type.
        findViewById<TextView>(R.id.toolbar_text).setOnClickListener {
            if (this::creatUserName.isInitialized) {
                creatUserName = ""
                username.editText.setText("")
            }
            if (this::payType.isInitialized) {
                payType = ""
                recharge_type.editText.setText("")
            }
            if (this::payStatus.isInitialized) {
                payStatus = ""
                recharge_status.editText.setText("")
                recharge_status_rl.visibility = View.GONE
            }
        }
        recharge_filter.setOnClickListener {
            val intent = Intent()
            if (this::creatUserName.isInitialized) {
                // Sends the edit text rather than the field, so a name typed after the screen
                // opened is returned.
                intent.putExtra("creatUserName", username.editText.text.toString())
            }
            if (this::payType.isInitialized) {
                intent.putExtra("payType", payType)
            }
            if (this::payStatus.isInitialized) {
                intent.putExtra("payStatus", payStatus)
            }
            // The caller treats an absent extra as a filter that was never set.
            setResult(Activity.RESULT_OK, intent)
            this@RechargeFilterActivity.finishAndAnimation()
        }
    }

    private fun initView() {
        // The !! throws if the launching intent carries no creator-name extra.
        creatUserName = intent.getStringExtra("creatUserName")!!
        // Only filters whose values have been set are shown
        if (this::creatUserName.isInitialized) {
            rl_name.visibility = View.VISIBLE
            username.initFilterEditText(true)
            username.editText.setText(creatUserName)

        }
        if (this::payType.isInitialized) {
            recharge_type.initFilterEditText(false)
            recharge_type_rl.visibility = View.VISIBLE
            initpayType()
            // A code missing from the map looks up null.
            recharge_type.editText.setText(payTypeMap[payType])
            recharge_type_rl.setOnClickListener {
                createTypeDialog()
            }
            recharge_type.editText.setOnClickListener {
                createTypeDialog()
            }
            // Clearing the type also drops the status, since the status choices come from the
            // type.
            recharge_type.setClearListener {
                recharge_status_rl.visibility = View.GONE
                recharge_status.editText.setText("")
                payType = ""
                payStatus = ""
            }
        }
        if (this::payType.isInitialized && this::payStatus.isInitialized) {
            initPayStatus(payType)
            recharge_status.initFilterEditText(false)
            recharge_status.editText.setText(payStatusMap[payStatus])
            recharge_status.editText.setOnClickListener {
                createStatusDialog()
            }
            recharge_status_rl.setOnClickListener {
                createStatusDialog()
            }
            recharge_status.setClearListener {
                payStatus = ""
            }
        }
    }

    private fun createTypeDialog() {
        createWheelDialog(this, payTypeMap.values.toTypedArray(), OnWheelClickedListener { _, itemIndex ->
            val map = payTypeMap.toList()[itemIndex]
            payType = map.first
            recharge_type.editText.setText(map.second)
            // Rebuilds the status choices for the newly chosen type.
            initPayStatus(payType)
        }, payTypeMap.values.indexOf(recharge_type.editText.text.toString()))
    }

    private fun createStatusDialog() {
        createWheelDialog(this, payStatusMap.values.toTypedArray(), OnWheelClickedListener { _, itemIndex ->
            val map = payStatusMap.toList()[itemIndex]
            payStatus = map.first
            recharge_status.editText.setText(map.second)
        }, payStatusMap.values.indexOf(recharge_status.editText.text.toString()))
    }

    private fun initPayStatus(payType: String) {
        // An empty type leaves the visibility of the status row unchanged.
        if (!TextUtils.isEmpty(payType)) {
            recharge_status_rl.visibility = View.VISIBLE
        }
        // Pay type "3" (offline transfer) uses processing states instead of payment states
        if ("3" == payType) {
            recharge_status_tv.text = "处理状态"
            // A fresh map each time, so codes from the other type never linger; type "1" yields
            // only "0" and "3".
            payStatusMap = LinkedHashMap()
            payStatusMap.put("0", "已作废")
            payStatusMap.put("1", "未确认")
            payStatusMap.put("3", "已处理")
        } else {
            recharge_status_tv.text = "支付状态"
            payStatusMap = LinkedHashMap()
            payStatusMap.put("0", "未支付")
            payStatusMap.put("3", "已支付")
        }
    }

    private fun initpayType() {
        payTypeMap = LinkedHashMap()
        payTypeMap.put("1", "微信")
        payTypeMap.put("2", "支付宝")
        payTypeMap.put("3", "线下转账")
    }

}
