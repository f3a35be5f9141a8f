/*
 * Callable that broadcasts NOTIFY_REFRESH_JD_LIST and then calls jumpNewPageAndFinish with
 * JdOrderSucessActivity.
 */
package com.erp.aiqin.aiqin.activity.mine.jdtrace

import com.velvevo.pub.util.jumpNewPageAndFinish
import com.velvevo.pub.util.notifyReceivers

private class RefreshAndJumpToSuccess(private val activity: JdOrderDetailActivity) : () -> Unit {

    override fun invoke() {
        // The broadcast goes out before the page jump.
        notifyReceivers("NOTIFY_REFRESH_JD_LIST")
        activity.jumpNewPageAndFinish(JdOrderSucessActivity::class.java)
    }

}
