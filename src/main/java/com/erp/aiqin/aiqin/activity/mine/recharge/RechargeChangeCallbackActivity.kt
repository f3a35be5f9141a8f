/*
 * Success page for the conditioning-store renewal, using the same layout as
 * RechargeCallbackActivity. Confirm and back both broadcast NOTIFY_RECHARGE_REFRESH. The history
 * button opens RechargeChangePayHistoryActivity and finishes this page.
 * RechargeChangeOtherPayActivity opens this page once a payment is seen.
 */
package com.erp.aiqin.aiqin.activity.mine.recharge

import android.os.Bundle
import android.widget.TextView
import com.velvevo.pub.util.jumpNewPageAndFinish
import com.velvevo.pub.util.notifyReceivers
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.base.BaseActivity

/**
 * @action 调理型门店续费成功
 */
class RechargeChangeCallbackActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge_callback)
        toolbarStyle(0, "调理型门店续费")
        initListeners()
    }

    private fun initListeners() {
        findViewById<TextView>(R.id.confirm).setOnClickListener {
            clickBack()
        }
        findViewById<TextView>(R.id.check_history).setOnClickListener {
            // Finishes this page and broadcasts, so an open pay-by-others page also closes.
            jumpNewPageAndFinish(this, RechargeChangePayHistoryActivity::class.java)
            notifyReceivers("NOTIFY_RECHARGE_REFRESH")
        }
    }

    override fun clickBack() {
        notifyReceivers("NOTIFY_RECHARGE_REFRESH")
        super.clickBack()
    }

    override fun doTimeTask() {

    }
}
