/*
 * Click handler that only dismisses the bitmap-sharing dialog it was given.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import androidx.appcompat.app.AlertDialog

internal class ShareBitmapDismissListener(private val dialog: AlertDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
