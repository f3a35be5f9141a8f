/*
 * Click listener that only dismisses the confirmation AlertDialog it was built with.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import androidx.appcompat.app.AlertDialog

class PosReturnSettleDismissListener(private val dialogConfirm: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialogConfirm.dismiss()
    }
}
