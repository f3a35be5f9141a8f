/*
 * When the dialog is cancelled, runs the callback first and then dismisses the held dialog. The
 * DialogInterface argument is ignored.
 */
package com.erp.aiqin.aiqin.util

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

class JdFreightsAmountCancelListener(
    private val callback: () -> Unit,
    private val dialog: AlertDialog
) : DialogInterface.OnCancelListener {

    override fun onCancel(di: DialogInterface?) {
        callback.invoke()
        dialog.dismiss()
    }
}
