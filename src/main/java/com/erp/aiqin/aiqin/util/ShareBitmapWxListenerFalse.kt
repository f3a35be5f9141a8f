/*
 * Dismisses the dialog first, then passes the activity and bitmap to shareWXBitmap with false. The
 * True variant differs only in that flag.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import androidx.appcompat.app.AlertDialog

internal class ShareBitmapWxListenerFalse(private val dialog: AlertDialog, private val activity: Activity, private val bitmap: Bitmap) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
        shareWXBitmap(activity, bitmap, false)
    }
}
