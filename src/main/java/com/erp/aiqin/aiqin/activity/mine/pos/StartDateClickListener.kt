/*
 * Opens a date picker for the start date, seeded with the current start field, and also passes the
 * current end date to the picker. The chosen date goes to StartDateInputListener.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.view.View

import com.erp.aiqin.aiqin.util.createDatePickerDialog
import kotlinx.android.synthetic.main.fragment_pos_order_sale.*

class StartDateClickListener(val fragment:PosOrderFragment):View.OnClickListener {
    override fun onClick(v: View?) {
        createDatePickerDialog(fragment.activity!!,
                "开始日期", true, fragment.pos_time_end.text.toString(),
                date = fragment.pos_time_start.text.toString(),
                dateFormat = "yyyy.MM.dd", clickListener = StartDateInputListener(this))
    }
}
