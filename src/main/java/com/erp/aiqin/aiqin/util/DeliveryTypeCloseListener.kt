/*
 * Close button handler: hides the activity's soft keyboard, then dismisses the dialog, with no
 * other callback.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.view.View

import androidx.appcompat.app.AlertDialog

import com.velvevo.pub.util.closeKeyboard

class DeliveryTypeCloseListener(private val activity: Activity, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        closeKeyboard(activity)
        dialog.dismiss()
    }
}
