/*
 * Opens a yyyy-MM-dd date picker titled 结束日期. It is preselected with the shown end date and,
 * through isMin, bounded below by the shown start date. The picked value comes back through an
 * EndDateInputListener, which reaches the activity through this listener's public field.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.coupon

import android.view.View
import android.widget.TextView
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.createDatePickerDialog

/**
 * 优惠券结束日期
 */
class EndDatePickerClickListener(val activity: CouponOffsetCreatActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        createDatePickerDialog(
            activity = activity,
            title = "结束日期",
            isMin = true,
            minDate = activity
                .findViewById<TextView>(R.id.coupon_start_date).text.toString(),
            date = activity
                .findViewById<TextView>(R.id.coupon_end_date).text.toString(),
            dateFormat = "yyyy-MM-dd",
            clickListener = EndDateInputListener(this)
        )
    }
}
