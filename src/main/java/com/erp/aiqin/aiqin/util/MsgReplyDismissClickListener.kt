/*
 * Click handler that only dismisses the given dialog and calls no callback.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import androidx.appcompat.app.AlertDialog

class MsgReplyDismissClickListener(
    private val dialog: AlertDialog
        ) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
