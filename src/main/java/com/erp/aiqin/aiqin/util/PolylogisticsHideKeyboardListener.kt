/*
 * Hides the keyboard for both courier fields and then dismisses the dialog, reading no input and
 * calling no callback.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.pub.util.hideKeyboard

internal class PolylogisticsHideKeyboardListener(
    private val courierName: VelveVoEditText,
    private val courierPhone: VelveVoEditText,
    private val dialog: AlertDialog
) : View.OnClickListener {

    override fun onClick(view: View?) {
        courierName.editText.hideKeyboard()
        courierPhone.editText.hideKeyboard()
        dialog.dismiss()
    }
}
