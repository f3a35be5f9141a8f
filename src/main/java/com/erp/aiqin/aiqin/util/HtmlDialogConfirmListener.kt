/*
 * Runs the optional confirm callback with a null view, then dismisses the dialog. The order is the
 * same as in the cancel variant.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import androidx.appcompat.app.AlertDialog

internal class HtmlDialogConfirmListener(private val confirm: View.OnClickListener?, private val optionDialog: AlertDialog): View.OnClickListener{
    override fun onClick(view: View?) {
        confirm?.onClick(null)
        optionDialog.dismiss()

    }
}
