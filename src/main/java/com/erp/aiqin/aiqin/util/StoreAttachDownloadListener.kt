package com.erp.aiqin.aiqin.util

import android.view.View
import androidx.appcompat.app.AlertDialog

internal class StoreAttachDownloadListener(private val download: () -> Unit, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        // The download runs before dismiss, so if it throws, the dialog stays open.
        download()
        dialog.dismiss()
    }
}
