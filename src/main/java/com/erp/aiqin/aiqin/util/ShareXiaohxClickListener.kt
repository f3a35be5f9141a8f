/*
 * On click, calls startXiaohxApp with the stored context, then dismisses the stored dialog.
 */
package com.erp.aiqin.aiqin.util

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog

internal class ShareXiaohxClickListener(private val context: Context,
                                        private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        startXiaohxApp(context)
        dialog.dismiss()
    }

}
