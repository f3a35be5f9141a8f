/*
 * Writes the date picked in the end-date wheel dialog into the activity's get_end_date field,
 * reaching the activity through the click listener.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.newGiftManager

import android.app.Dialog
import android.widget.TextView

import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.InputClickListener

internal class EndDateInputListener (private val listener: GiftEndDateClickListener): InputClickListener {
    override fun onClick(msg: String, dialog: Dialog) {
        listener.activity.findViewById<TextView>(R.id.get_end_date).text = msg
    }

}
