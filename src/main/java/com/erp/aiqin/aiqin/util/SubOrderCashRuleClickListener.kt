/*
 * Shows a message dialog titled for viewing the logistics fee reduction rules, using the rule text
 * supplied when the listener was built.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.view.View
import com.velvevo.pub.util.createMsgDialog

// 减免规则说明
internal class SubOrderCashRuleClickListener(
    private val activity: Activity,
    private val deliveryFeeRuleDesc: String
) : View.OnClickListener {
    override fun onClick(v: View?) {
        createMsgDialog(
            activity,
            "查看物流费减免规则",
            deliveryFeeRuleDesc,
            false
        )
    }
}
