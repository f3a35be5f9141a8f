/*
 * Shows the same arrival-reminder toast, with the given day count placed in the text.
 */
package com.erp.aiqin.aiqin.activity

import com.velvevo.pub.util.showToast

internal object ArrivalNoticeToast2 : Function1<String, Unit> {
    override fun invoke(it: String) {
        showToast("如果${it}天内到货，会通过消息通知提醒您")
    }
}
