/*
 * Closes the card-scan dialog and does nothing else: no total is computed or reported.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import androidx.appcompat.app.AlertDialog

internal class PosCardScanCancelClickListener(
    private val dialog: AlertDialog
) : View.OnClickListener {

    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
