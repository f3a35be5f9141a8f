/*
 * Applies a picked start date to the fragment and reloads the list from page 1, but only when the
 * picked date differs from the start field.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.app.Dialog

import com.erp.aiqin.aiqin.util.InputClickListener

import com.velvevo.pub.util.getCurrentDate
import kotlinx.android.synthetic.main.fragment_pos_order_sale.*

class StartDateInputListener(listener: StartDateClickListener) : InputClickListener {

    private val listener = listener
    override fun onClick(msg: String, dialog: Dialog) {
        // A changed start date marks the range as custom with index -1, so no preset row is
        // highlighted.
        if (listener.fragment.pos_time_start.text != msg) {
            listener.fragment.pos_time_start.text = msg
            listener.fragment.rb_date_choose.text = "自定义"
            listener.fragment.mDateListIndex = -1
            // An empty end field is filled with today's date so that loadList has both dates to
            // parse. getCurrentDate is called here without a format argument, unlike in
            // initFilter.
            if (listener.fragment.pos_time_end.text.toString() == "") {
                listener.fragment.pos_time_end.text = getCurrentDate()
            }
            // isClickOther makes loadList replace the list with page 1 of the new range.
            listener.fragment.isClickOther = true
            listener.fragment.loadList()
        }
    }
}
