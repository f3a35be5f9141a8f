package com.erp.aiqin.aiqin.activity.mine.minapp.child

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.getCurrentDate
import com.velvevo.pub.util.parseDate
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createDateTimeWheelDialog
import java.util.Date

class GetEndDateClickListener(private val childActivity: ChildCreateActivity): View.OnClickListener {
    /**
     * get_start_date must hold text in the yyyy-MM-dd HH:mm:ss pattern given to parseDate here,
     * since any non-empty start text is parsed.
     */
    override fun onClick(view: View) {
        // Without a start date, or with one already past, the end date may not be before now
        val isCurrentDate = childActivity.findViewById<TextView>(R.id.get_start_date).text.isNullOrEmpty()
                || parseDate(childActivity.findViewById<TextView>(R.id.get_start_date).text.toString(),"yyyy-MM-dd HH:mm:ss").before(Date())
        LogUtil_d("isCurrentDate", "============isCurrentDate:$isCurrentDate")
        // A start date still in the future becomes minDate as raw text, so the end choice starts
        // from it rather than from the current time.
        createDateTimeWheelDialog(
                childActivity,
                minDate = if (isCurrentDate) getCurrentDate() else childActivity.findViewById<TextView>(R.id.get_start_date).text.toString(),
                isMin = true,
                date = childActivity.findViewById<TextView>(R.id.get_end_date).text.toString(),
                dateFormat = "yyyy-MM-dd HH:mm:ss",
                clickListener = object : InputClickListener {
                    override fun onClick(msg: String, dialog: Dialog) {
                        childActivity.findViewById<TextView>(R.id.get_end_date).text = msg
                    }
                }
        )
    }
}
