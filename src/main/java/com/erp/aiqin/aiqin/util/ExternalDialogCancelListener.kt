/*
 * Cancel handler for the amount dialog: hides the keyboard from both the amount and description
 * fields, then dismisses the dialog without submitting anything.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import android.widget.EditText

import androidx.appcompat.app.AlertDialog

import com.velvevo.pub.util.hideKeyboard

class ExternalDialogCancelListener(private val dialogContent: EditText, private val dialogDescription: EditText, private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        hideKeyboard(dialogContent)
        hideKeyboard(dialogDescription)
        dialog.dismiss()
    }

}
