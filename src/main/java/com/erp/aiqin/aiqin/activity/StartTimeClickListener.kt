/*
 * Shows a yyyy-MM-dd date picker for the start date and writes the picked date into
 * direct_start_time. The picker opens on the date already in that field, or on the value of
 * getLastThreeMonths() when the field is empty.
 */
package com.erp.aiqin.aiqin.activity

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView

import com.velvevo.pub.util.getCurrentDate
import com.velvevo.pub.util.getLastThreeMonths
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createDatePickerDialog

class StartTimeClickListener (private val activity: ProFilterActivity): View.OnClickListener {
    override fun onClick(v: View?) {
        var startTime = activity.findViewById<TextView>(R.id.direct_start_time).text.toString()
        // An empty field means no start date is set yet, so the picker opens on the fallback date.
        if (startTime.isEmpty()) {
            startTime = getLastThreeMonths()
        }
        // The picked date comes back as msg in this callback, and the on-screen fields change only
        // there.
        createDatePickerDialog(activity, "开始日期",true,getCurrentDate(), date = startTime, dateFormat = "yyyy-MM-dd", clickListener = object : InputClickListener{
            override fun onClick(msg: String, dialog: Dialog) {
                activity.findViewById<TextView>(R.id.direct_start_time).text = msg
                // an empty end date defaults to today
                if (activity.findViewById<TextView>(R.id.direct_end_time).text.toString().isEmpty()) {
                    activity.findViewById<TextView>(R.id.direct_end_time).text = getCurrentDate()
                }
            }
        })
    }
}
