/*
 * Cancel button handler that only dismisses the given dialog, with no callback.
 */
package com.erp.aiqin.aiqin.util

import android.view.View

import androidx.appcompat.app.AlertDialog

class CustomerDialogCancelListener(private val optionDialog: AlertDialog) : View.OnClickListener {
    //取消
    override fun onClick(v: View) {
        optionDialog.dismiss()
    }
}
