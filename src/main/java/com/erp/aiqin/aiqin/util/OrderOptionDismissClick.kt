/*
 * Click handler that only dismisses the given option dialog, whatever view was clicked.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import androidx.appcompat.app.AlertDialog

class OrderOptionDismissClick (private val optionDialog: AlertDialog): View.OnClickListener {

    override fun onClick(v: View?) {
        optionDialog.dismiss()
    }
}
