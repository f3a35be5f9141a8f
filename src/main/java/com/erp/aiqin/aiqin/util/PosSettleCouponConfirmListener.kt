/*
 * Confirm handler for the coupon entry dialog. It reads the amount and code, hides the keyboard,
 * hands both strings to the callback, then dismisses.
 */
package com.erp.aiqin.aiqin.util

import android.view.View

import androidx.appcompat.app.AlertDialog

import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.pub.util.hideKeyboard

class PosSettleCouponConfirmListener(private val payAmount: VelveVoEditText,
                                     private val payCode: VelveVoEditText,
                                     private val callback: (String, String) -> Unit,
                                     private val dialog: AlertDialog): View.OnClickListener {
    override fun onClick(v: View?){
        // Text is taken raw with no checks, so empty fields reach the callback as empty strings.
        val amount = payAmount.editText.text.toString()
        val code = payCode.editText.text.toString()
        payAmount.hideKeyboard()
        payCode.hideKeyboard()
        // The callback runs while the dialog is still open.
        callback(amount,code)
        dialog.dismiss()
    }
}
