package com.erp.aiqin.aiqin.activity.mine.jdtrace

import com.velvevo.pub.util.jumpNewPageAndFinish
import com.velvevo.pub.util.notifyReceivers

/**
 * Success callback of the booking request: the JD list refreshes, then this screen is replaced by
 * the success page.
 */
internal class SubmitOrderCallback(private val listener: SubmitOrderClickListener) : () -> Unit {

    override fun invoke() {
        notifyReceivers(NOTIFY_REFRESH_JD_LIST)
        listener.activity.jumpNewPageAndFinish(JdOrderSucessActivity::class.java)
    }
}
