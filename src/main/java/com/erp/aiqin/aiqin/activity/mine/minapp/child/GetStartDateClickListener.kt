package com.erp.aiqin.aiqin.activity.mine.minapp.child

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.velvevo.pub.util.getCurrentDate
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createDateTimeWheelDialog

class GetStartDateClickListener(private val childActivity: ChildCreateActivity): View.OnClickListener {
    override fun onClick(view: View) {
        // The start may not be before now; maxDate is read from get_end_date, so an end date
        // already set is the latest start, and an empty end field leaves no upper bound.
        createDateTimeWheelDialog(
                childActivity,
                minDate = getCurrentDate(),
                isMin = true,
                maxDate = childActivity.findViewById<TextView>(R.id.get_end_date).text.toString(),
                isMax = true,
                date = childActivity.findViewById<TextView>(R.id.get_start_date).text.toString(),
                dateFormat = "yyyy-MM-dd HH:mm:ss",
                clickListener = object : InputClickListener {
                    override fun onClick(msg: String, dialog: Dialog) {
                        childActivity.findViewById<TextView>(R.id.get_start_date).text = msg
                    }
                }
        )
    }
}
