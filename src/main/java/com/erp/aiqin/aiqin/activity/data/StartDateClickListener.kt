/*
 * Opens a date picker for the start date, passing the end-date text where the end-date listener
 * passes today's date. A changed pick is written to the start field and puts the screen into
 * custom-range mode. It sets isClickOther, relabels the radio button, sets mDateListIndex to -1
 * and then reloads the data.
 */
package com.erp.aiqin.aiqin.activity.data

import android.app.Dialog
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createDatePickerDialog

/**
 * 开始日期点击监听器
 */
class StartDateClickListener(private val activity: DataMainSaleInfoListActivity) :
        View.OnClickListener {

    override fun onClick(v: View?) {
        createDatePickerDialog(
                activity,
                "开始日期",
                true,
                activity.findViewById<TextView>(R.id.tv_date_end).text.toString(),
                false,
                null,
                activity.findViewById<TextView>(R.id.tv_date_start).text.toString(),
                null,
                object : InputClickListener {
                    override fun onClick(msg: String, dialog: Dialog) {
                        // The same date leaves the field untouched and skips the reload.
                        if (activity.findViewById<TextView>(R.id.tv_date_start).text != msg) {
                            activity.findViewById<TextView>(R.id.tv_date_start).text = msg
                            activity.isClickOther = true
                            activity.findViewById<RadioButton>(R.id.rb_date_choose).text = "自定义"
                            // Clears the preset selection so the date popup highlights no entry.
                            activity.mDateListIndex = -1
                            //刷新
                            activity.loadDataAndReset()
                        }
                    }
                }
        )
    }

}
