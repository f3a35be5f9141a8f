/*
 * Click listener that closes the dialog first, then passes an empty tag and the dialog to the
 * callback if one was given.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import androidx.appcompat.app.AlertDialog

internal class HomeDialogOkListener(private val dialog: AlertDialog, private val confirm: InputClickListener?): android.view.View.OnClickListener{

    override fun onClick(view: View?) {
        dialog.dismiss()
        if (confirm != null) {
            confirm.onClick("",dialog)
        }
    }
}
