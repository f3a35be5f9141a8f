/*
 * Writes the date chosen in the end-date picker into coupon_end_date of the activity held by the
 * listener that opened it.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.coupon

import android.app.Dialog
import android.widget.TextView
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.InputClickListener

class EndDateInputListener(private val clickListener: EndDatePickerClickListener) : InputClickListener {
    override fun onClick(msg: String, dialog: Dialog) {
        clickListener.activity
            .findViewById<TextView>(R.id.coupon_end_date).text = msg
    }
}
