/*
 * Cancel handler for the production-date picker; it does nothing, so both date fields stay as they
 * were.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.ui

import android.app.Dialog
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.dialog.InputClickListener

class ProductionDateCancelListener : InputClickListener {
    override fun onClick(msg: String, dialog: Dialog) {

    }
}
