/*
 * Click handler that closes the dialog without calling any callback.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import androidx.appcompat.app.AlertDialog

class MsgHandleDismissClickListener(
    private val dialog: AlertDialog
    ) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
