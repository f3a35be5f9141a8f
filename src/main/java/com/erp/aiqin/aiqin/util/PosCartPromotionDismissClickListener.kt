/*
 * Closes the promotion dialog and then runs callback, so callback always runs after the dismiss
 * call.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import androidx.appcompat.app.AlertDialog

internal class PosCartPromotionDismissClickListener(
    private val dialog: AlertDialog,
    private val callback: () -> Unit,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        callback()
    }
}
