package com.erp.aiqin.aiqin.activity.mine.minapp.child

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.velvevo.pub.util.getCurrentDate
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createDateTimeWheelDialog

class ExpireDateClickListener(private val childActivity: ChildCreateActivity): View.OnClickListener {
    override fun onClick(view: View) {
        // Opens on the text already in expire_date, in the same yyyy-MM-dd HH:mm:ss pattern the
        // other date fields use; the current time at click is the earliest date offered.
        createDateTimeWheelDialog(
                childActivity,
                minDate = getCurrentDate(),
                isMin = true,
                date = childActivity.findViewById<TextView>(R.id.expire_date).text.toString(),
                dateFormat = "yyyy-MM-dd HH:mm:ss",
                clickListener = object : InputClickListener {
                    override fun onClick(msg: String, dialog: Dialog) {
                        childActivity.findViewById<TextView>(R.id.expire_date).text = msg
                    }
                }
        )
    }
}
