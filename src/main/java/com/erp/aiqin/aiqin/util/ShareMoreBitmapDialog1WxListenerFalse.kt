/*
 * Sends only the first list entry to shareWXBitmap with false, then dismisses. An empty list
 * throws IndexOutOfBoundsException before the dialog closes.
 */
package com.erp.aiqin.aiqin.util

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog

class ShareMoreBitmapDialog1WxListenerFalse(private val context: Context, private val list: ArrayList<String>, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        shareWXBitmap(context, list[0], false)
        dialog.dismiss()
    }
}
