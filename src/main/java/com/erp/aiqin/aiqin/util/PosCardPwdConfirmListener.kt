/*
 * Confirm handler for a card password dialog.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.velvevo.pub.util.hideKeyboard

//确定点击事件
class PosCardPwdConfirmListener(
        private val pwdEt: EditText,
        private val success: (String) -> Unit,
        private val alertDialog: AlertDialog?) : View.OnClickListener{
    override fun onClick(v: View) {
        //处理事件
        val cardPwd = pwdEt.text.toString().trim()
        // A blank or whitespace-only entry shows a toast and leaves the dialog open; otherwise
        // success gets the trimmed password before the dialog, if any, is dismissed.
        if(cardPwd != null && cardPwd.isNotEmpty()){
            success(cardPwd)
            alertDialog?.dismiss()
        }else{
            com.velvevo.pub.util.showToast("请输入密码")
        }
    }
}
