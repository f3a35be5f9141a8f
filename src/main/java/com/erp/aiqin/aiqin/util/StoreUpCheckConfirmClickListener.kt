/*
 * Handles the confirm button of an input dialog: it hides the keyboard, then passes the entered
 * text, the current input type and the dialog to the callback, or shows a prompt if the field is
 * empty.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.pub.util.hideKeyboard
import com.velvevo.pub.util.showToast
import kotlin.jvm.internal.Ref

// 点击确定
internal class StoreUpCheckConfirmClickListener(
    private val inputContent: VelveVoEditText,
    private val callBack: (String, String?, AlertDialog) -> Unit,
    private val inputType: Ref.ObjectRef<String>,
    private val dialog: AlertDialog,
    private val title: String
) : View.OnClickListener {
    override fun onClick(v: View?) {
        hideKeyboard(inputContent.editText)
        // Text is not trimmed, so a field holding only spaces still counts as entered.
        if (inputContent.editText.text.toString().isNotEmpty()) {
            callBack(inputContent.editText.text.toString(), inputType.element, dialog)
        } else {
            showToast(
                when {
                    // The input type is read at click time; type "1" asks for a member number, and
                    // otherwise the title picks the deposit or sales order prompt.
                    inputType.element == "1" -> "请录入会员编号"
                    title != "按单寄存" -> "请录入寄存单号"
                    else -> "请录入销售单号"
                }
            )
        }
    }
}
