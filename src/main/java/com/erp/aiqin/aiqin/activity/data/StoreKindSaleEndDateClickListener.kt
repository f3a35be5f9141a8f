/*
 * Opens the end-date picker seeded with the current date and the start and end dates shown on
 * screen, and applies the pick only when it differs from the end date already shown. Applying it
 * updates tv_date_end, relabels the date radio button as custom, sets mDateListIndex to -1 and
 * calls loadDataAndReset to reload.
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

internal class StoreKindSaleEndDateClickListener(
    private val activity: DataMainStoreKindSaleActivity
) : View.OnClickListener {

    override fun onClick(view: View?) {


        createDatePickerDialog(
            activity,
            "结束日期",
            true,
            getCurrentDate(),
            true,
            activity.findViewById<TextView>(R.id.tv_date_start).text.toString(),
            activity.findViewById<TextView>(R.id.tv_date_end).text.toString(),
            clickListener = object : InputClickListener {
                override fun onClick(msg: String, dialog: Dialog) {

                    // Comparing first means that picking the same end date again triggers no
                    // relabel or reload.
                    if (activity.findViewById<TextView>(R.id.tv_date_end).text
                        != msg
                    ) {
                        activity.findViewById<TextView>(R.id.tv_date_end).text = msg
                        activity.findViewById<RadioButton>(R.id.rb_date_choose).text = "自定义"
                        activity.mDateListIndex = -1
                        activity.loadDataAndReset()

                    }
                }
            })
    }
}
