/*
 * Click listener that closes the dialog first, then passes the tag "DIALOG_CONFIRM" and the dialog
 * to the callback if one was given.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import androidx.appcompat.app.AlertDialog

internal class HomeDialogConfirmListener(private val dialog: AlertDialog, val confirm: InputClickListener?): View.OnClickListener{

    override fun onClick(view: View?) {
        dialog.dismiss()
        if (confirm != null) {
            confirm.onClick("DIALOG_CONFIRM",dialog)
        }
    }
}
