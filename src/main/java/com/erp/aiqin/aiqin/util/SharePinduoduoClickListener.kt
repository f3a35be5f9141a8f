/*
 * On click, calls startPinduoduoApp with the stored context and then dismisses the stored dialog,
 * in that order.
 */
package com.erp.aiqin.aiqin.util

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog

internal class SharePinduoduoClickListener(private val context: Context,
                                           private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        startPinduoduoApp(context)
        dialog.dismiss()
    }

}
