/*
 * Handles taps on the sales-analysis start-date field by opening a date picker titled for the
 * start date and preselected with the start date now shown. The picker's only bound is a maximum:
 * the end date now shown. When the user confirms a different date, it writes the date into the
 * start-date field, relabels the date-choice radio button, sets mDateListIndex to -1 and calls
 * loadDataAndReset.
 */
package com.erp.aiqin.aiqin.activity.data

import android.app.Dialog
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createDatePickerDialog

//销售分析开始日期按钮点击监听
class StartDatePickerClickListener(val activity: DataMainSaleAnalyseActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Using tv_date_end as maxDate keeps the start date from passing the end date.
        createDatePickerDialog(
                  activity = activity,
                  title = "开始日期",
                  isMax = true,
                  maxDate = activity.findViewById<TextView>(R.id.tv_date_end).text.toString(),
                  date = activity.findViewById<TextView>(R.id.tv_date_start).text.toString(),
                  clickListener = object : InputClickListener {
            override fun onClick(msg: String, dialog: Dialog) {
                //只有内容改变才触发查询事件
                if (activity.findViewById<TextView>(R.id.tv_date_start).text != msg) {
                    activity.findViewById<TextView>(R.id.tv_date_start).text = msg
                    activity.findViewById<RadioButton>(R.id.rb_date_choose).text = "自定义"
                    activity.mDateListIndex = -1
                    activity.loadDataAndReset()
                }
            }

        })

    }
}
