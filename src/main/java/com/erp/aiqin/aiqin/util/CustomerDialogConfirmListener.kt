/*
 * Confirm button handler: dismisses the dialog first, then calls the listener's onClick with an
 * empty string; a null listener throws after the dismissal.
 */
package com.erp.aiqin.aiqin.util

import android.view.View

import androidx.appcompat.app.AlertDialog

class CustomerDialogConfirmListener(private val optionDialog: AlertDialog, private val confirm: InputClickListener?) : View.OnClickListener {
    //确定
    override fun onClick(v: View) {
        optionDialog.dismiss()
        confirm!!.onClick("")
    }
}
