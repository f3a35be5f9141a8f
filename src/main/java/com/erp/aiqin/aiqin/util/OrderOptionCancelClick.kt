/*
 * Cancel button handler: runs the optional cancel listener, passing null as the view, then
 * dismisses the option dialog.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import androidx.appcompat.app.AlertDialog

class OrderOptionCancelClick (
    private val cancel: View.OnClickListener?,
    private val optionDialog: AlertDialog
    ): View.OnClickListener {

    override fun onClick(v: View?) {
        cancel?.onClick(null)
        optionDialog.dismiss()
    }
}
