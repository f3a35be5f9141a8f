/*
 * Writes the picked start date into the activity. If the end-date field is still empty at that
 * moment, it is filled with getCurrentDate(), and an existing end date is left as is.
 */
package com.erp.aiqin.aiqin.activity.msg

import android.app.Dialog
import android.widget.TextView
import com.velvevo.pub.util.getCurrentDate
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.InputClickListener

class StartTimePickerInputListener(private val listener: StartTimePickerClickListener): InputClickListener {
    override fun onClick(msg: String, dialog: Dialog) {
        listener.activity.findViewById<TextView>(R.id.msg_start_time).text = msg
        if(listener.activity.findViewById<TextView>(R.id.msg_end_time).text.toString().isEmpty()) {
            listener.activity.findViewById<TextView>(R.id.msg_end_time).text = getCurrentDate()
        }
    }
}
