/*
 * Runs the download callback first, then dismisses the dialog if one was given; a null dialog is
 * skipped.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import androidx.appcompat.app.AlertDialog

class StoreAttachDownloadListener(private val download: () -> Unit,
                               private val dialog: AlertDialog?
) : View.OnClickListener{
    override fun onClick(v: View) {
        download()
        dialog?.dismiss()
    }

}
