/*
 * Click handler that runs the optional cancel callback with a null view, then dismisses the
 * dialog.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import androidx.appcompat.app.AlertDialog

class MsgDialog1CancelClickListener(
    private val cancel: View.OnClickListener?,
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A null cancel skips straight to dismissal.
        cancel?.onClick(null)
        dialog.dismiss()
    }
}
