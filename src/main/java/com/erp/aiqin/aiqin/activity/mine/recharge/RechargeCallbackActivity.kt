/*
 * Result page after a system renewal. Both buttons leave the page, and each path broadcasts
 * NOTIFY_RECHARGE_REFRESH so listening screens can react. RechargeChangeOtherPayActivity, for
 * example, finishes on it. The confirm button reuses the back handling.
 */
package com.erp.aiqin.aiqin.activity.mine.recharge

import android.os.Bundle
import android.widget.TextView
import com.velvevo.pub.util.jumpNewPageAndFinish
import com.velvevo.pub.util.notifyReceivers
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity

class RechargeCallbackActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge_callback)
        toolbarStyle(0, "系统续费")
        initListeners()
    }

    private fun initListeners() {
        findViewById<TextView>(R.id.confirm).setOnClickListener {
            clickBack()
        }
        findViewById<TextView>(R.id.check_history).setOnClickListener {
            jumpNewPageAndFinish(this, RechargePayHistoryActivity::class.java)
            // The broadcast is sent after the jump to the pay history page, so both exits send it.
            notifyReceivers("NOTIFY_RECHARGE_REFRESH")
        }
    }

    /**
     * The confirm button also calls this, so a back press and a confirm tap behave the same.
     */
    override fun clickBack() {
        notifyReceivers("NOTIFY_RECHARGE_REFRESH")
        super.clickBack()
    }

    override fun doTimeTask() {

    }
}
