/*
 * Function object that shows a toast saying the user will be notified if the product arrives
 * within the given number of days.
 */
package com.erp.aiqin.aiqin.activity

import com.velvevo.pub.util.showToast

internal object ArrivalNoticeToast1 : Function1<String, Unit> {
    override fun invoke(it: String) {
        showToast("如果${it}天内到货，会通过消息通知提醒您")
    }
}
