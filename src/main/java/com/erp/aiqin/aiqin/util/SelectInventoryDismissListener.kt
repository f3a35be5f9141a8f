/*
 * Closes the given dialog on click and does nothing else.
 */
package com.erp.aiqin.aiqin.util

import android.view.View

import androidx.appcompat.app.AlertDialog

class SelectInventoryDismissListener(private val dialogConfirm: AlertDialog) : View.OnClickListener {
    override fun onClick(p0: View?) {
        dialogConfirm.dismiss()
    }
}
