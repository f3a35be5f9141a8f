/*
 * Dismisses the dialog, then calls confirm2 with an empty string. confirm2 must not be null, or
 * `!!` throws.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import androidx.appcompat.app.AlertDialog

class ManagerCouponSecondConfirmClickListener(
    private val optionDialog: AlertDialog,
    private val confirm2: InputClickListener?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        optionDialog.dismiss()
        confirm2!!.onClick("")
    }
}
