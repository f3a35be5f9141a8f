/*
 * Sends only the first list entry to shareWXBitmap with true, then dismisses. An empty list throws
 * IndexOutOfBoundsException before the dialog closes.
 */
package com.erp.aiqin.aiqin.util

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog

class ShareMoreBitmapDialog1WxListenerTrue(private val context: Context, private val list: ArrayList<String>, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        shareWXBitmap(context, list[0], true)
        dialog.dismiss()
    }
}
