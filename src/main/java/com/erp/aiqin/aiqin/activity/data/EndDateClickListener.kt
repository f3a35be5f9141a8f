/*
 * Opens a date picker for the end date when clicked, passing today's date and the start and end
 * text currently shown on the activity. If the picked value differs from the end field, it writes
 * the value there and switches the screen to a custom range. That means setting isClickOther,
 * relabelling the date radio button and clearing the preset index before reloading.
 */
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
 * 结束日期点击监听器
 */
class EndDateClickListener(private val activity: DataMainSaleInfoListActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        createDatePickerDialog(
                activity,
                "结束日期",
                true,
                getCurrentDate(),
                true,
                activity.findViewById<TextView>(R.id.tv_date_start).text.toString(),
                activity.findViewById<TextView>(R.id.tv_date_end).text.toString(),
                null,
                object : InputClickListener {
                    override fun onClick(msg: String, dialog: Dialog) {
                        // Picking the date that is already shown changes nothing and triggers no
                        // reload.
                        if (activity.findViewById<TextView>(R.id.tv_date_end).text != msg) {
                            activity.findViewById<TextView>(R.id.tv_date_end).text = msg
                            activity.isClickOther = true
                            activity.findViewById<RadioButton>(R.id.rb_date_choose).text = "自定义"
                            // -1 matches no position in the date popup, so no preset row is
                            // highlighted after a manual pick.
                            activity.mDateListIndex = -1
                            //刷新
                            activity.loadDataAndReset()
                        }
                    }
                }
        )
    }

}
