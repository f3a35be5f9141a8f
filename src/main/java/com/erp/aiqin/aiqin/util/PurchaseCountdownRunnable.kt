/*
 * Refreshes the flash-sale countdown views once per run. PurchaseCountdownTask posts it to the
 * view's thread each second.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import java.util.Date

internal class PurchaseCountdownRunnable (private val task: PurchaseCountdownTask) : java.lang.Runnable {
    override fun run() {
        val listener = task.listener
        // Strictly inside the sale window, the countdown layout replaces the start label. Before
        // the start or after the end, the start label shows instead.
        if (listener.endTime.after(Date()) && listener.startTime.before(Date())) {
            listener.dateRl.visibility = View.GONE
            listener.dateLl.visibility = View.VISIBLE
            // Remaining time in whole seconds, truncated, so 90,061,500 ms left gives 90061.
            val nowProTime = (listener.endTime.time - Date().time) / 1000
            if (getHoursForSecond(nowProTime).toInt() >= 24) {
                //提示天数
                listener.dayCl.visibility = View.VISIBLE
                //加载天数
                listener.dayContent.text = getDaysForSecond(nowProTime)
            } else {
                //隐藏天数
                listener.dayCl.visibility = View.GONE
            }
            //加载小时
            listener.dateHour.text = getHoursOfDayForSecond(nowProTime)
            //加载分钟
            listener.dateMinute.text = getMinutesForSecond(nowProTime)
            //加载的秒
            listener.dateSecond.text = getSecondsForSecond(nowProTime)
        } else {
            listener.dateRl.visibility = View.VISIBLE
            listener.dateLl.visibility = View.GONE
            // The start-time label is set first and stays until the sale begins.
            listener.dateStart.text = "${getHours(listener.startTime)}:${getMinute(listener.startTime)}:${getSecond(listener.startTime)} " + "开抢"
            // After the end, the label is replaced and the flag and timer are stopped, so this is
            // the last update.
            if (listener.endTime.before(Date())) {
                //加载的秒杀结束
                listener.dateStart.text = "已结束"
                listener.flag = false
                listener.timer.cancel()
                listener.timer.purge()
            }
        }
    }


}
