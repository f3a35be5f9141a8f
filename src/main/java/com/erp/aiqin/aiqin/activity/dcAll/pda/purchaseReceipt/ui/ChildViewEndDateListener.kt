/*
 * Opens a date picker for a row's end date. A picked value returns through EndDateInputListener,
 * which writes it into etProductionEndDate. Cancelling goes to EndDateCancelListener.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.ui

import android.view.View
import com.velvevo.pub.util.getCurrentDate
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.dialog.createDatePickerDialog

class ChildViewEndDateListener(val childView: PRRegistrationActivity.ChildView) : View.OnClickListener {
    override fun onClick(v: View) {
        // The picker starts from the field's current text when it is non-empty, otherwise from
        // today's date, both in the yyyy-MM-dd form passed after it. For example, an empty field
        // opens on today.
        childView.activity.createDatePickerDialog(
                "选择有效期至",
                false,
                "",
                true,
                getCurrentDate(),
                if (childView.etProductionEndDate.text.toString().length > 0) childView.etProductionEndDate.text.toString() else getCurrentDate(),
                "yyyy-MM-dd",
                EndDateInputListener(this),
                EndDateCancelListener()
        )
    }
}
