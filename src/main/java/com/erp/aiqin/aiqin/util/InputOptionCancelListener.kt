/*
 * Calls the optional cancel callback with a null view, then dismisses the dialog, leaving the
 * keyboard as it is.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import androidx.appcompat.app.AlertDialog

internal class InputOptionCancelListener(private val cancel: View.OnClickListener?, private val optionDialog: AlertDialog): View.OnClickListener {
    override fun onClick(view: View?) {
        cancel?.onClick(null)
        optionDialog.dismiss()
    }
}
