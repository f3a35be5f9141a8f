/*
 * Click listener that only dismisses the alert dialog it was built with.
 */
package com.erp.aiqin.aiqin.util

import android.view.View

import androidx.appcompat.app.AlertDialog

class PosSettleCommonDismissListener2(
    private val dialog: AlertDialog):View.OnClickListener{
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
