/*
 * Calls openWX with no arguments, then dismisses the dialog it holds.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import androidx.appcompat.app.AlertDialog

class ShareMoreBitmapWxOpenListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        openWX()
        dialog.dismiss()
    }
}
