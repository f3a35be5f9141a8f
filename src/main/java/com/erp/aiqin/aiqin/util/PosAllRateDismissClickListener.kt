/*
 * Hides the keyboard for the rate and amount fields and then dismisses the dialog, the same steps
 * as PosAllRateCancelClickListener.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.velvevo.pub.util.hideKeyboard

internal class PosAllRateDismissClickListener(
    private val priceRate: EditText,
    private val totalAmountView: EditText, private val dialog: AlertDialog
) : View.OnClickListener {

    override fun onClick(view: View?) {
        priceRate.hideKeyboard()
        totalAmountView.hideKeyboard()
        dialog.dismiss()
    }
}
