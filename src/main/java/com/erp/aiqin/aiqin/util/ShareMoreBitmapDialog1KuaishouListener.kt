/*
 * Calls startkuaishouApp with only the context, then dismisses the dialog. Neither a list nor
 * content is passed.
 */
package com.erp.aiqin.aiqin.util

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog

class ShareMoreBitmapDialog1KuaishouListener(private val context: Context, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
       startkuaishouApp(context)
        dialog.dismiss()
    }
}
