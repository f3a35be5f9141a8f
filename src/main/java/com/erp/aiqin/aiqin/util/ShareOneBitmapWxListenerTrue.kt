/*
 * Shares the single path through shareWXBitmap with true, then dismisses. The constructor takes
 * context before path, the reverse of the logging variant.
 */
package com.erp.aiqin.aiqin.util

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog

class ShareOneBitmapWxListenerTrue(private val context: Context, private val path: String, private val dialog: AlertDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        shareWXBitmap(context, path, true)
        dialog.dismiss()
    }
}
