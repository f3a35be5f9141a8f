/*
 * Dismiss listener singleton whose callback does nothing when a dialog closes.
 */
package com.erp.aiqin.aiqin.util

import android.content.DialogInterface

object PosScanDialogDismissListener: DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
    }
}
