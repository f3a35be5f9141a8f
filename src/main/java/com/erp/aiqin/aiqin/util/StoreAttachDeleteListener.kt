package com.erp.aiqin.aiqin.util

import android.view.View
import androidx.appcompat.app.AlertDialog

internal class StoreAttachDeleteListener(private val delete: () -> Unit, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        // The action runs before dismiss, so if it throws, the dialog stays open.
        delete()
        dialog.dismiss()
    }
}
