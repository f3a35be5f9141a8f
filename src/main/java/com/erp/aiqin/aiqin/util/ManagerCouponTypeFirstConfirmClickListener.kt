/*
 * Dismisses the dialog, then calls confirm1 with an empty string. confirm1 must not be null, or
 * `!!` throws.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import androidx.appcompat.app.AlertDialog

class ManagerCouponTypeFirstConfirmClickListener(
    private val optionDialog: AlertDialog,
    private val confirm1: InputClickListener?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        optionDialog.dismiss()
        confirm1!!.onClick("")
    }
}
