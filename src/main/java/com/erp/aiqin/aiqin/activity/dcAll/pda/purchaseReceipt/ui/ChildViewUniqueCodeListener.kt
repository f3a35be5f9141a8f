/*
 * Edits a row's unique codes in a dialog and, on return, stores the newline-separated text on the
 * row and shows both the text and a count of codes.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.ui

import android.view.View
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.dialog.createUniqueCodeDialog

class ChildViewUniqueCodeListener(private val childView: PRRegistrationActivity.ChildView) : View.OnClickListener {
    override fun onClick(v: View) {
        childView.activity.createUniqueCodeDialog(childView.uniqueCode, {
            childView.uniqueCode = it
            childView.dialog_input.setText(childView.uniqueCode)
            // The count is the number of lines, so "A\nB\nC" gives "3". Null or empty text shows
            // "" rather than the "1" that splitting an empty string would give.
            val cnt = if (!childView.uniqueCode.isNullOrEmpty()) {
                childView.uniqueCode.split("\n").size.toString()
            } else ""
            childView.unique_code.setText(cnt)
        })
    }
}
