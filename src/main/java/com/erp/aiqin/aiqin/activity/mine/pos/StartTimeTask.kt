/*
 * Runs each timer tick of payment polling, cancelling the activity's timer once it is finishing,
 * otherwise posting a PayStatusPollTask to the UI thread.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.app.Dialog
import java.util.TimerTask

class StartTimeTask(val activity: PosAccountActivity, val requestCode: Int, val uuid: String, val orderCode: String, val payDialog: Dialog?) : TimerTask() {
    override fun run() {

        if (activity.isFinishing) {   // 判断当前activity是否已被销毁
            activity.timer?.cancel()
        } else {
            try {
                // The poll task receives this task, whose request code, uuid, order code and
                // dialog it can read.
                activity.runOnUiThread(PayStatusPollTask(this))

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
