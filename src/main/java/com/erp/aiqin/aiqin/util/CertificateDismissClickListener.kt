/*
 * Closes the given certificate dialog on click and does nothing else.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import androidx.appcompat.app.AlertDialog

internal class CertificateDismissClickListener(
    private val dialogConfirm: AlertDialog,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialogConfirm.dismiss()
    }
}
