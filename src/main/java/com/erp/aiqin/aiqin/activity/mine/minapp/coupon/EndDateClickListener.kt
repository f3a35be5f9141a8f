/*
 * On click, opens a yyyy-MM-dd date picker for a coupon's end date. It reads the activity's start
 * date text as the lower bound and its end date text as the initial value, and writes the chosen
 * string back into the end date view.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.coupon

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createDatePickerDialog

internal class EndDateClickListener(var activity: CouponOffsetCreatActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The end date may not be earlier than the chosen start date
        createDatePickerDialog(activity, "结束日期",
                isMin = true,
                minDate = activity.findViewById<TextView>(R.id.get_start_date).text.toString(),
                date = activity.findViewById<TextView>(R.id.get_end_date).text.toString(),
                dateFormat = "yyyy-MM-dd",
                clickListener = object : InputClickListener {
                    override fun onClick(msg: String, dialog: Dialog) {
                        // Only the view's text is set here; the dialog is not dismissed in this
                        // callback.
                        activity.findViewById<TextView>(R.id.get_end_date).text = msg
                    }
                }
        )
    }
}
