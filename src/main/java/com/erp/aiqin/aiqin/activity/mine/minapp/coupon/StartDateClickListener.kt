/*
 * On click, opens a yyyy-MM-dd date picker seeded with the activity's start date text. It passes
 * true and the current end date text as its positional bound arguments, then writes the picked
 * date into the start date view.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.coupon

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createDatePickerDialog

internal class StartDateClickListener(var activity: CouponOffsetCreatActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The start date may not be later than the chosen end date
        createDatePickerDialog(activity, "开始日期", true,
                activity.findViewById<TextView>(R.id.get_end_date).text.toString(),
                date = activity.findViewById<TextView>(R.id.get_start_date).text.toString(),
                dateFormat = "yyyy-MM-dd",
                clickListener = object : InputClickListener {
                    override fun onClick(msg: String, dialog: Dialog) {
                        // The picked string replaces the view's text with no further check here.
                        activity.findViewById<TextView>(R.id.get_start_date).text = msg
                    }
                }
        )
    }
}
