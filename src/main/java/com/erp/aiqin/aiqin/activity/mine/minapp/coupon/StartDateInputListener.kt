/*
 * Writes the date chosen in the start-date picker into coupon_start_date of the activity held by
 * the listener that opened it.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.coupon

import android.app.Dialog
import android.widget.TextView
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.InputClickListener

class StartDateInputListener(private val clickListener: StartDatePickerClickListener) : InputClickListener {
    override fun onClick(msg: String, dialog: Dialog) {
        clickListener.activity
            .findViewById<TextView>(R.id.coupon_start_date).text = msg
    }
}
