package com.erp.aiqin.aiqin.activity.data

import android.app.Dialog
import android.view.View
import android.widget.RadioButton
import android.widget.TextView

import com.velvevo.pub.util.getCurrentDate
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createDatePickerDialog

/**
 * 日期选择点击事件
 */
class EndDateClickListener(private val activity: DataMainStoreVisitorAnalyseActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        createDatePickerDialog(activity, "结束日期", true, getCurrentDate(),
                true, activity.findViewById<TextView>(R.id.tv_date_start).text.toString(), activity.findViewById<TextView>(R.id.tv_date_end).text.toString(), null, DateInputListener(this))
    }

    private class DateInputListener(private val listener: EndDateClickListener) : InputClickListener {

        override fun onClick(msg: String, dialog: Dialog) {
            // Re-picking the current end date is ignored, which keeps the preset selection and
            // avoids a needless reload.
            if (listener.activity.findViewById<TextView>(R.id.tv_date_end).text != msg) {
                listener.activity.findViewById<TextView>(R.id.tv_date_end).text = msg
                listener.activity.findViewById<RadioButton>(R.id.rb_date_choose).text = "自定义"
                // Positions start at zero, so -1 leaves every row in the date list popup
                // unhighlighted while the radio button shows the custom label.
                listener.activity.mDateListIndex = -1
                listener.activity.loadDataAndReset()
            }
        }
    }
}
