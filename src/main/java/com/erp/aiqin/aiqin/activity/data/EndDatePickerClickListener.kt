/*
 * Handles taps on the sales-analysis end-date field by opening a date picker titled for the end
 * date and preselected with the end date now shown. The picker is bounded below by the shown start
 * date and above by today's date. When the user confirms a different date, the listener writes it
 * into the end-date field, relabels the date-choice radio button, sets mDateListIndex to -1 and
 * calls loadDataAndReset on the activity.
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

//销售分析结束日期按钮点击监听
class EndDatePickerClickListener(val activity: DataMainSaleAnalyseActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Taking minDate from tv_date_start keeps the end date from falling before the start date.
        createDatePickerDialog(
                  activity = activity,
                  title = "结束日期",
                  isMax = true,
                  maxDate = getCurrentDate(),
                  isMin = true,
                  minDate = activity.findViewById<TextView>(R.id.tv_date_start).text.toString(),
                  date = activity.findViewById<TextView>(R.id.tv_date_end).text.toString(),
                  clickListener = object : InputClickListener {
            override fun onClick(msg: String, dialog: Dialog) {
                //只有内容改变才触发查询事件
                if (activity.findViewById<TextView>(R.id.tv_date_end).text != msg) {
                    // Relabeling the radio button and resetting the index to -1 mark the range as
                    // user-picked before the reload.
                    activity.findViewById<TextView>(R.id.tv_date_end).text = msg
                    activity.findViewById<RadioButton>(R.id.rb_date_choose).text = "自定义"
                    activity.mDateListIndex = -1
                    activity.loadDataAndReset()
                }

            }

        })

    }
}
