/*
 * Fetches new messages on the UI thread on each tick, but only while the fragment's timer is
 * non-null and isCheckMsg is true.
 */
package com.erp.aiqin.aiqin.fragment

class Home2FragmentMsgRunnable(private val task: Home2FragmentMsgTimerTask) : Runnable {
    override fun run() {
        if (task.fragment.timer != null) {
            // 进行UI更新操作
            if (task.fragment.isCheckMsg) {
                task.fragment.getNewMessageList()
            }
        }
    }
}
