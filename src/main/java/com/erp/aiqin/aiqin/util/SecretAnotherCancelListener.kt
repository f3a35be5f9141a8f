/*
 * Runs the optional cancel action with a null view, then closes the dialog. With no action it only
 * dismisses.
 */
package com.erp.aiqin.aiqin.util

import android.view.View

import androidx.appcompat.app.AlertDialog

class SecretAnotherCancelListener(private val cancel: View.OnClickListener?, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(p0: View?) {
        cancel?.onClick(null)
        dialog.dismiss()
    }
}
