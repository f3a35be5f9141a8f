/*
 * Opens a date picker for the end date. The picker starts at the current end field and is bounded
 * below by the start field through minDate. The chosen date goes to EndDateInputListener.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.view.View

import com.velvevo.pub.util.getCurrentDate
import com.erp.aiqin.aiqin.util.createDatePickerDialog
import kotlinx.android.synthetic.main.fragment_pos_order_sale.*

class EndDateClickListener(val fragment: PosOrderFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        createDatePickerDialog(fragment.activity!!,
                "结束日期", true, getCurrentDate(),
                true, minDate = fragment.pos_time_start.text.toString(),
                date = fragment.pos_time_end.text.toString(),
                dateFormat = "yyyy.MM.dd", clickListener = EndDateInputListener(this))
    }
}
