/*
 * Passes the activity and QwDataBean to shareQWHtml, then dismisses the dialog. The Wx variant
 * sends the same data elsewhere.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AlertDialog

class ShareRechargeQwHtmlListener(private val context: Activity, private val data: QwDataBean,private val dialog: AlertDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        shareQWHtml(context, data)
        dialog.dismiss()
    }
}
