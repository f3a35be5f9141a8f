/*
 * On cancel, hides the soft keyboard from the password field first, then dismisses the dialog that
 * holds it.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.velvevo.pub.util.hideKeyboard

/**
 *  POS机卡扫码密码弹框点击取消监听
 **/
private class PosCardPwdCloseListener(private val dialog_input: EditText, private val dialog : AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog_input.hideKeyboard()
        dialog.dismiss()
    }
}
