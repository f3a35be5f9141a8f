/*
 * Receives the date string picked in the end-date dialog and writes it, unchanged, into the
 * activity's end-date text view.
 */
package com.erp.aiqin.aiqin.activity.msg

import android.app.Dialog
import android.widget.TextView
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.InputClickListener

class EndTimePickerInputListener(private val listener: EndTimePickerClickListener): InputClickListener {
    override fun onClick(msg: String, dialog: Dialog) {
        listener.activity.findViewById<TextView>(R.id.msg_end_time).text = msg
    }
}
