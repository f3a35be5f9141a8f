/*
 * Click handler that dismisses its dialog and does nothing else; the clicked view is ignored.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import androidx.appcompat.app.AlertDialog

class MinOrderDialog2DismissClickListener(
    private val optionDialog: AlertDialog
        ) : View.OnClickListener {

    override fun onClick(v: View?) {
        optionDialog.dismiss()
    }
}
