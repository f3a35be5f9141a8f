/*
 * Runs the optional confirm action with a null view, then dismisses the dialog. A null action just
 * closes it.
 */
package com.erp.aiqin.aiqin.util

import android.view.View

import androidx.appcompat.app.AlertDialog

class SecretAnotherConfirmListener(private val confirm: View.OnClickListener?, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(p0: View?) {
        confirm?.onClick(null)
        dialog.dismiss()
    }
}
