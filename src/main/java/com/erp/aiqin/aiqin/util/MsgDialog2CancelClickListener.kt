/*
 * Click handler that calls the optional cancel callback with a null view and then dismisses the
 * dialog.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import androidx.appcompat.app.AlertDialog

class MsgDialog2CancelClickListener(
    private val cancel: View.OnClickListener?,
    private val dialog: AlertDialog
        ) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The callback runs before dismiss is called.
        cancel?.onClick(null)
        dialog.dismiss()
    }
}
