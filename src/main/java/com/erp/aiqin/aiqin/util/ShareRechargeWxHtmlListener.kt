/*
 * Passes the activity and QwDataBean to shareWXHtml with true, then dismisses the dialog. The
 * share call runs first.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AlertDialog

internal class ShareRechargeWxHtmlListener(private val context: Activity, private val data: QwDataBean,private val dialog: AlertDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        shareWXHtml(context, data, true)
        dialog.dismiss()
    }
}
