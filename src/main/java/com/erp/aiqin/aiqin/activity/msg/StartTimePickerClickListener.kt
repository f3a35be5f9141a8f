/*
 * Opens the shared date picker for the start date. Where the end-date listener passes the
 * start-date flag and text, this one passes false and null. The result goes to
 * StartTimePickerInputListener.
 */
package com.erp.aiqin.aiqin.activity.msg

import android.view.View
import android.widget.TextView
import com.velvevo.pub.util.getCurrentDate
import com.velvevo.pub.util.getLastThreeMonths
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.createDatePickerDialog

class StartTimePickerClickListener(val activity: MessageFilterActivity): View.OnClickListener {
    override fun onClick(view: View?) {
        val originStartTime = activity.findViewById<TextView>(R.id.msg_start_time).text.toString()
        // An empty field falls back to getLastThreeMonths().
        val startTime = if(originStartTime.isEmpty()) getLastThreeMonths() else originStartTime
        createDatePickerDialog(activity,
                "开始日期",
                true,
                getCurrentDate(),
                false,
                null,
                startTime,
                "yyyy-MM-dd",
                com.erp.aiqin.aiqin.activity.msg.StartTimePickerInputListener(this))
    }
}
