/*
 * Click handler for ProFilterActivity's end-date field: it reads the current start and end texts,
 * opens a date picker dialog using the pattern yyyy-MM-dd, and writes the picked string into the
 * end-time TextView.
 */
package com.erp.aiqin.aiqin.activity

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.velvevo.pub.util.getCurrentDate
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createDatePickerDialog

//结束时间
internal class EndDatePickerListener(private val filterActivity: ProFilterActivity):View.OnClickListener{
    override fun onClick(view: View) {

        val start = filterActivity.findViewById<TextView>(R.id.direct_start_time).text.toString()
        val end = filterActivity.findViewById<TextView>(R.id.direct_end_time).text.toString()
        // The start field's non-emptiness and its text are passed along with today's date; the
        // initial value is the existing end date, or today when the end field is empty.
        createDatePickerDialog(
                filterActivity,
                "结束日期",
                true,
                getCurrentDate(),
                start.isNotEmpty(),
                filterActivity.findViewById<TextView>(R.id.direct_start_time).text.toString(),
                if (end.isNotEmpty()) end else getCurrentDate(),
                "yyyy-MM-dd",
                object : InputClickListener{
                    override fun onClick(msg: String, dialog: Dialog) {
                        filterActivity.findViewById<TextView>(R.id.direct_end_time).text = msg
                    }
                })
    }

}
