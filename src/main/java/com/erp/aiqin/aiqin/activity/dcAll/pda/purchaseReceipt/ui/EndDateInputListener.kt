/*
 * Receives the chosen end date from the picker and writes the text unchanged into the row's
 * end-date field.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.ui

import android.app.Dialog
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.dialog.InputClickListener

class EndDateInputListener(private val listener: ChildViewEndDateListener) : InputClickListener {
    override fun onClick(msg: String, dialog: Dialog) {
        listener.childView.etProductionEndDate.setText(msg)
    }
}
