/*
 * On every timer run, posts a Home2FragmentMsgRunnable to the activity's UI thread and prints any
 * exception instead of rethrowing it.
 */
package com.erp.aiqin.aiqin.fragment

import java.util.TimerTask

open class Home2FragmentMsgTimerTask(open val fragment: Home2Fragment) : TimerTask() {

    override fun run() {
        try {
            fragment.activity.runOnUiThread(Home2FragmentMsgRunnable(this))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
