/*
 * Closes the unique-code dialog on click without reading or storing any input.
 */
package com.erp.aiqin.aiqin.util

import android.view.View

import androidx.appcompat.app.AlertDialog

class ReturnUniqueCodeDismissListener(private val optionDialog: AlertDialog) : View.OnClickListener {
    override fun onClick(p0: View?) {
        optionDialog.dismiss()
    }
}
