/*
 * Passes the context, string list and content text to shareDouyinApp, then dismisses the dialog.
 * The share call runs before the dialog closes.
 */
package com.erp.aiqin.aiqin.util

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog

class ShareMoreBitmapDialog1DouyinListener(private val context: Context, private val list: ArrayList<String>, private val content: String, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        shareDouyinApp(context, list, content)
        dialog.dismiss()
    }
}
