/*
 * Confirms the unique-code dialog. Blank or whitespace-only input only raises a toast and leaves
 * the dialog open. Otherwise the text is saved on the return bean, the dialog and keyboard close,
 * and the callback gets the code.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.view.View
import android.widget.EditText

import androidx.appcompat.app.AlertDialog

import com.velvevo.business.erp.PosOrderReturnConfirmBean
import com.velvevo.pub.util.closeKeyboard
import com.velvevo.pub.util.showToast

import kotlin.jvm.internal.Ref

class ReturnUniqueCodeConfirmListener(private val inputCode: Ref.ObjectRef<*>, private val bean: PosOrderReturnConfirmBean, private val optionDialog: AlertDialog, private val activity: Activity, private val confirm: InputClickListener?) : View.OnClickListener {
    override fun onClick(p0: View?) {
        val text = (inputCode.element as EditText).text.toString()
        if (text.trim().isEmpty()) {
            showToast("唯一码不能为空！")
            return
        }
        // The bean keeps the untrimmed text, while the callback below receives it trimmed.
        bean.uniqueCodeInput = text
        optionDialog.dismiss()
        closeKeyboard(activity)
        confirm!!.onClick((inputCode.element as EditText).text.toString().trim())
    }
}
