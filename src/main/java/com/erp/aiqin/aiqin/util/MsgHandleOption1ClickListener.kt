/*
 * Click handler that passes option "1" to the callback, then dismisses the dialog.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import androidx.appcompat.app.AlertDialog

class MsgHandleOption1ClickListener(
    private val callback: (String) -> Unit,
    private val dialog: AlertDialog
    ) : View.OnClickListener{
    override fun onClick(v: View?) {
        // The callback runs before dismiss is called.
        callback("1")
        dialog.dismiss()
    }
}
