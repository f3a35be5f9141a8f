/*
 * Cancel button listener that only dismisses the dialog, with no callback and no keyboard
 * handling.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import androidx.appcompat.app.AlertDialog

internal class InputCustomDialogCancelListener(private val optionDialog: AlertDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        optionDialog.dismiss()
    }
}
