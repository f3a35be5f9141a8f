/*
 * Click handler that only dismisses the refusal dialog.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import androidx.appcompat.app.AlertDialog

class PolySaleRefuseDismiss (
    private val dialog: AlertDialog
): View.OnClickListener {

    override fun onClick(p0: View?) {
        dialog.dismiss()
    }

}
