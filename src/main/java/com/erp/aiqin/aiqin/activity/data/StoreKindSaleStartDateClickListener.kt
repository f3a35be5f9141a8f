/*
 * Handles taps on the start date by opening a picker that receives the shown end date and is
 * preselected on the shown start date. A different pick is written to tv_date_start, the date
 * radio button is relabeled as custom, mDateListIndex is set to -1, and loadDataAndReset reloads
 * the data.
 */
package com.erp.aiqin.aiqin.activity.data

import android.app.Dialog
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.InputClickListener
import com.erp.aiqin.aiqin.util.createDatePickerDialog

internal class StoreKindSaleStartDateClickListener(
    private val activity: DataMainStoreKindSaleActivity
) : View.OnClickListener {

    override fun onClick(view: View?) {


        createDatePickerDialog(
            activity,
            "开始日期",
            true,
            activity.findViewById<TextView>(R.id.tv_date_end).text.toString(),
            date = activity.findViewById<TextView>(R.id.tv_date_start).text.toString(),
            clickListener = object : InputClickListener {
                override fun onClick(msg: String, dialog: Dialog) {

                    // Reselecting the start date already displayed leaves the text, label and
                    // index unchanged and skips loadDataAndReset.
                    if (activity.findViewById<TextView>(R.id.tv_date_start).text
                        != msg
                    ) {
                        activity.findViewById<TextView>(R.id.tv_date_start).text = msg
                        activity.findViewById<RadioButton>(R.id.rb_date_choose).text = "自定义"
                        activity.mDateListIndex = -1
                        activity.loadDataAndReset()

                    }
                }
            })
    }
}
