/*
 * Click handler that hides the soft keyboard and then dismisses the dialog, without passing
 * anything to a callback.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.view.View

import androidx.appcompat.app.AlertDialog

import com.velvevo.pub.util.closeKeyboard

class SuborderProductsCloseListener(private val activity: Activity, private val dialog: AlertDialog): View.OnClickListener {
    override fun onClick(v: View) {
        closeKeyboard(activity)
        dialog.dismiss()
    }
}
