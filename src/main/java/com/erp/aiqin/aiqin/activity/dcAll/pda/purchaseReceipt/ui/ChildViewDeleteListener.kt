/*
 * Handles the delete button of one registration row by asking for confirmation before the activity
 * removes that row.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.ui

import android.view.View
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.dialog.createConfirmDialog

class ChildViewDeleteListener(private val childView: PRRegistrationActivity.ChildView) : View.OnClickListener {
    override fun onClick(v: View) {
        childView.activity.createConfirmDialog(
                "是否确认删除本条登记信息？",
                false,
                {
                    // This runs from the dialog's confirm callback, not on the click itself.
                    childView.activity.removeChildView(childView)
                })
    }
}
