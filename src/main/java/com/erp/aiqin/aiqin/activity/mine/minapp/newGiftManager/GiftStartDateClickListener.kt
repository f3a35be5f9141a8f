/*
 * Handles clicks on the start-date field of GiftProjectCreateActivity by opening a date-time wheel
 * dialog. The dialog starts at the text shown in the start-date view, and the picked value is
 * written back into that same view.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.newGiftManager

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.velvevo.pub.util.getCurrentDate
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createDateTimeWheelDialog

/**
 * Opens the date-time picker for the start date, limited to the range from now to the chosen end date.
 */
internal class GiftStartDateClickListener(private val activity: GiftProjectCreateActivity):View.OnClickListener {
    override fun onClick(view: View?) {

        // The bounds and initial value are read from the views on each click rather than stored,
        // so a later change to the end date limits the next picker.
        createDateTimeWheelDialog(activity, isMin = true,
                minDate = getCurrentDate(),
                isMax = true,
                maxDate = activity.findViewById<TextView>(R.id.get_end_date).text.toString(),
                date = activity.findViewById<TextView>(R.id.get_start_date).text.toString(),
                dateFormat = "yyyy-MM-dd HH:mm:ss", clickListener = object : InputClickListener {
            override fun onClick(msg: String, dialog: Dialog) {
                // The chosen string replaces the view's text, so the next click opens the picker
                // at this value.
                activity.findViewById<TextView>(R.id.get_start_date).text = msg

            }
        })
    }
}
