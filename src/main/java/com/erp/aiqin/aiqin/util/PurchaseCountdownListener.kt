/*
 * Holds the views of a flash-sale countdown and runs its timer only while attached. Attaching
 * schedules PurchaseCountdownTask after 1 ms and then every second. Detaching unregisters this
 * listener, clears flag and cancels the timer.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import java.util.Date
import java.util.Timer

class PurchaseCountdownListener internal constructor(
        val view: View,
        val endTime: Date,
        val startTime: Date,
        val dateRl: RelativeLayout,
        val dateLl: LinearLayout,
        val dayCl: ConstraintLayout,
        val dayContent: TextView,
        val dateHour: TextView,
        val dateMinute: TextView,
        val dateSecond: TextView,
        val dateStart: TextView
) : View.OnAttachStateChangeListener {
    val timer: Timer = Timer()
    /**
     * Checked by the task before each post. It is cleared on detach or once the sale has ended.
     */
    var flag: Boolean = true
    override fun onViewDetachedFromWindow(v: View?) {
        view.removeOnAttachStateChangeListener(this)
        this.flag = false
        timer.cancel()
        timer.purge()
    }

    override fun onViewAttachedToWindow(v: View?) {
        timer.schedule(PurchaseCountdownTask(this), 1, 1000)
    }
}
