/*
 * Applies a picked end date to the fragment and reloads the list, but only when the picked date
 * differs from the end field.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.app.Dialog

import com.erp.aiqin.aiqin.util.InputClickListener
import kotlinx.android.synthetic.main.fragment_pos_order_sale.*

class EndDateInputListener(listener: EndDateClickListener) : InputClickListener {
    private val listener = listener
    override fun onClick(msg: String, dialog: Dialog) {
        // A new date marks the range as custom with index -1, so no preset row is highlighted.
        // isClickOther then makes loadList restart at page 1.
        if (listener.fragment.pos_time_end.text != msg) {
            listener.fragment.pos_time_end.text = msg
            listener.fragment.rb_date_choose.text = "自定义"
            listener.fragment.mDateListIndex = -1
            listener.fragment.isClickOther = true
            listener.fragment.loadList()
        }
    }
}
