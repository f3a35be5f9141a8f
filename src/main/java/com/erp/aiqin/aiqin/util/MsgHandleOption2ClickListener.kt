/*
 * Click handler that passes option "2" to the callback and then dismisses the dialog.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import androidx.appcompat.app.AlertDialog

class MsgHandleOption2ClickListener(
    private val callback: (String) -> Unit,
    private val dialog: AlertDialog
        ) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The dialog is dismissed only after the callback returns.
        callback("2")
        dialog.dismiss()
    }
}
