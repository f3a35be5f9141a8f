package com.erp.aiqin.aiqin.activity.data

import android.app.Dialog
import android.view.View
import android.widget.RadioButton
import android.widget.TextView

import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createDatePickerDialog

/**
 * 日期选择点击事件
 */
class StartDateClickListener(private val activity: DataMainStoreVisitorAnalyseActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        createDatePickerDialog(activity, "开始日期", true, activity.findViewById<TextView>(R.id.tv_date_end).text.toString(),
                false, null, activity.findViewById<TextView>(R.id.tv_date_start).text.toString(), null, DateInputListener(this))
    }

    private class DateInputListener(private val listener: StartDateClickListener) : InputClickListener {

        override fun onClick(msg: String, dialog: Dialog) {
            // The dialog result is compared with the shown start date, so picking the same date
            // again keeps the preset choice and does not reload.
            if (listener.activity.findViewById<TextView>(R.id.tv_date_start).text != msg) {
                listener.activity.findViewById<TextView>(R.id.tv_date_start).text = msg
                listener.activity.findViewById<RadioButton>(R.id.rb_date_choose).text = "自定义"
                // -1 matches no adapter position, so the date list popup highlights no preset row
                // after a custom date.
                listener.activity.mDateListIndex = -1
                listener.activity.loadDataAndReset()
            }
        }
    }
}
