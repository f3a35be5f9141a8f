/*
 * Cancel handler for the coupon entry dialog. It hides the keyboard for the amount and code
 * fields, then dismisses the dialog without passing either value on.
 */
package com.erp.aiqin.aiqin.util

import android.view.View

import androidx.appcompat.app.AlertDialog

import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.pub.util.hideKeyboard

class PosSettleCouponCancelListener(private val payAmount:VelveVoEditText,
                                    private val payCode: VelveVoEditText,
                                    private val dialog: AlertDialog): View.OnClickListener {
    override fun onClick(v: View?){
        payAmount.hideKeyboard()
        payCode.hideKeyboard()
        dialog.dismiss()
    }
}
