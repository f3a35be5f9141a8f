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
        // maxDate is read from get_end_date, so this pick depends on the end date already set;
        // an empty end field falls back to the current time.
        createDateTimeWheelDialog(
                childActivity,
                minDate = "",
                isMin = false,
                maxDate = childActivity.findViewById<TextView>(R.id.get_end_date).text.toString().ifEmpty { getCurrentDate() },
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
