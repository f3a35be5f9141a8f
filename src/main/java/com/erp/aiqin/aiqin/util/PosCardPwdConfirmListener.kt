package com.erp.aiqin.aiqin.util

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.velvevo.pub.util.hideKeyboard

/**
 *  POS机卡扫码密码弹框点击确定监听
 **/
private class PosCardPwdConfirmListener(private val dialog_input: EditText, private val success: (pwd: String) -> Unit, private val dialog: AlertDialog) : View.OnClickListener {
    /**
     * The text is read and passed to success before dismiss, so the callback runs while the dialog
     * is open; an empty field gives an empty string.
     */
    override fun onClick(v: View?) {
        dialog_input.hideKeyboard()
        success.invoke(dialog_input.text.toString())
        dialog.dismiss()
    }
}
