/*
 * Logs the path under the createShareMoreBitmapDialog1 tag, then shares that single path through
 * shareWXBitmap with false. The dialog is dismissed last.
 */
package com.erp.aiqin.aiqin.util

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.velvevo.pub.util.LogUtil_d

class ShareOneBitmapLogWxListenerFalse(private val path: String, private val context: Context, private val dialog: AlertDialog) : View.OnClickListener {

    override fun onClick(v: View) {
        LogUtil_d("createShareMoreBitmapDialog1", "====path:$path")
        shareWXBitmap(context, path, false)
        dialog.dismiss()
    }
}
