/*
 * Opens the shared date picker for the end date and hands it the start-date text with a flag that
 * tells whether a start date is set. The chosen value returns through EndTimePickerInputListener,
 * which reaches the activity via this listener's public activity field.
 */
package com.erp.aiqin.aiqin.activity.msg

import android.view.View
import android.widget.TextView
import com.velvevo.pub.util.getCurrentDate
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.createDatePickerDialog

class EndTimePickerClickListener(val activity: MessageFilterActivity): View.OnClickListener {
    override fun onClick(view: View?) {
        val startTime = activity.findViewById<TextView>(R.id.msg_start_time).text.toString()
        val originEndTime = activity.findViewById<TextView>(R.id.msg_end_time).text.toString()

        // An empty end field falls back to getCurrentDate().
        val endTime = if(originEndTime.isNotEmpty()) originEndTime else getCurrentDate()
        createDatePickerDialog(activity,
                "结束日期",
                true,
                getCurrentDate(),
                startTime.isNotEmpty(),
                activity.findViewById<TextView>(R.id.msg_start_time).text.toString(),
                endTime,
                "yyyy-MM-dd",
                EndTimePickerInputListener(this))
    }
}
