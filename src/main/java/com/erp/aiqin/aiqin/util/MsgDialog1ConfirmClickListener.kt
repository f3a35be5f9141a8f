/*
 * Click handler that invokes the optional confirm callback, passing null as its view, then
 * dismisses the dialog.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import androidx.appcompat.app.AlertDialog

class MsgDialog1ConfirmClickListener(
    private val confirm: View.OnClickListener?,
    private val dialog: AlertDialog
        ) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The callback receives null rather than v, so it cannot tell which view was clicked.
        confirm?.onClick(null)
        dialog.dismiss()
    }
}
