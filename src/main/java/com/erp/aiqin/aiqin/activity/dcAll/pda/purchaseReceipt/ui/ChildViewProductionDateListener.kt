/*
 * Opens a date picker for a row's production date. The choice returns through
 * ProductionDateInputListener, which also refreshes the end date. Cancelling goes to
 * ProductionDateCancelListener.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.ui

import android.view.View
import com.velvevo.pub.util.getCurrentDate
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.dialog.createDatePickerDialog

class ChildViewProductionDateListener(val childView: PRRegistrationActivity.ChildView) : View.OnClickListener {
    override fun onClick(v: View) {
        // The starting date is etProductionDate's text if any, else today, using the yyyy-MM-dd
        // pattern. For example, a field holding a date reopens on that same date.
        childView.activity.createDatePickerDialog(
                "选择生产日期",
                true,
                getCurrentDate(),
                false,
                "",
                if (childView.etProductionDate.text.toString().length > 0) childView.etProductionDate.text.toString() else getCurrentDate(),
                "yyyy-MM-dd",
                ProductionDateInputListener(this),
                ProductionDateCancelListener()
        )
    }
}
