/*
 * Opens a yyyy-MM-dd date picker titled 开始日期. It is preselected with the shown start date and,
 * through isMax, bounded above by the shown end date. The picked value comes back through a
 * StartDateInputListener, which reaches the activity through this listener's public field.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.coupon

import android.view.View
import android.widget.TextView
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.createDatePickerDialog

/**
 * 优惠券开始日期
 */
class StartDatePickerClickListener(val activity: CouponOffsetCreatActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        createDatePickerDialog(
            activity = activity,
            title = "开始日期",
            isMax = true,
            maxDate = activity
                .findViewById<TextView>(R.id.coupon_end_date).text.toString(),
            date = activity
                .findViewById<TextView>(R.id.coupon_start_date).text.toString(),
            dateFormat = "yyyy-MM-dd",
            clickListener = StartDateInputListener(this)
        )
    }
}
