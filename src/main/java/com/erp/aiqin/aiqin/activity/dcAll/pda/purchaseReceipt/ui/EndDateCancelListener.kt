/*
 * Cancel handler for the end-date picker; it does nothing, so no field is touched.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.ui

import android.app.Dialog
import com.erp.aiqin.aiqin.activity.dcAll.pda.util.dialog.InputClickListener

class EndDateCancelListener : InputClickListener {
    override fun onClick(msg: String, dialog: Dialog) {

    }
}
