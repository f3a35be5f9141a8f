/*
 * Recharge success page driven by shared values from the base package. isShowAllBalanceRecharge
 * and isSupplierRecharge choose which selection or history page each button opens, and each choice
 * finishes this page. doTimeTask notifies balance_account listeners and shows the shared
 * rechargeMoney, which a payment page set before jumping here. It then clears that value, so the
 * amount is shown once. Back always routes through MainActivity.
 */
package com.erp.aiqin.aiqin.activity.mine.recharge

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.velvevo.pub.util.jumpNewPageAndFinish
import com.velvevo.pub.util.notifyReceivers
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.MainActivity
import com.erp.aiqin.aiqin.base.BaseActivity
import com.erp.aiqin.aiqin.base.isShowAllBalanceRecharge
import com.erp.aiqin.aiqin.base.isSupplierRecharge
import com.erp.aiqin.aiqin.base.rechargeMoney

class RechargeCallbackActivity1 : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge_callback1)
        toolbarStyle(0, "充值成功")
        initListeners()
    }

    private fun initListeners() {
        findViewById<TextView>(R.id.recharge_select).setOnClickListener {
            // With show-all enabled, selection page 2 opens and receives the supplier flag.
            // Otherwise page 1 opens with no bundle.
            if(isShowAllBalanceRecharge){
                val bundle = Bundle()
                bundle.putBoolean("isSupplierRecharge", isSupplierRecharge)
                jumpNewPageAndFinish(this, RechargeSelectActivity2::class.java, bundle)
            }else{
                jumpNewPageAndFinish(this, RechargeSelectActivity1::class.java)
            }
        }
        findViewById<TextView>(R.id.recharge_history).setOnClickListener {
            // History page 2 opens only when both flags are true. For example, show-all true with
            // supplier false opens history page 1.
            if(isShowAllBalanceRecharge && isSupplierRecharge){
                jumpNewPageAndFinish(this, RechargePayHistoryActivity2::class.java)
            }else{
                jumpNewPageAndFinish(this, RechargePayHistoryActivity1::class.java)
            }
        }
    }

    override fun doTimeTask() {
        notifyReceivers("balance_account")
        findViewById<TextView>(R.id.recharge_pay).apply {
            text = rechargeMoney
            // Cleared right after display so a later success page does not show a stale amount.
            rechargeMoney = ""
        }
    }

    override fun clickBack() {
        // MainActivity is started before the base back handling runs, so leaving this page lands
        // there.
        startActivity(Intent(this, MainActivity::class.java))
        super.clickBack()
    }
}
