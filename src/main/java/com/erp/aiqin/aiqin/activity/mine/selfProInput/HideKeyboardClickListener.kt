/*
 * Closes an AlertDialog through a click listener that is given six VelveVoEditText inputs and the
 * dialog. Each click hides the soft keyboard for the inner EditText of every input, then dismisses
 * the dialog.
 */
package com.erp.aiqin.aiqin.activity.mine.selfProInput

import android.view.View

import androidx.appcompat.app.AlertDialog

import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.pub.util.hideKeyboard

/**
 * The inputs and the dialog are fixed when the listener is built. Nothing is looked up from the
 * clicked view v, which may be null.
 */
class HideKeyboardClickListener(private val productPrice1: VelveVoEditText, private val productPrice2: VelveVoEditText, private val productPrice3: VelveVoEditText,
                                private val productPrice4: VelveVoEditText, private val addQty: VelveVoEditText, private val addPrice: VelveVoEditText,
                                private val dialog: AlertDialog) : View.OnClickListener {
    /**
     * Any of the six fields may hold focus, so each one hides the keyboard before the dialog is
     * dismissed.
     */
    override fun onClick(v: View?) {
        hideKeyboard(productPrice1.editText)
        hideKeyboard(productPrice2.editText)
        hideKeyboard(productPrice3.editText)
        hideKeyboard(productPrice4.editText)
        hideKeyboard(addQty.editText)
        hideKeyboard(addPrice.editText)
        dialog.dismiss()
    }
}
