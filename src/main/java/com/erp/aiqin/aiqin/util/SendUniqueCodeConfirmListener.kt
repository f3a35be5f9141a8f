/*
 * Confirm handler for the unique-code dialog. It reads the EditText held in a shared Ref and
 * passes the trimmed code to the InputClickListener only when that code is non-blank.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.velvevo.pub.util.closeKeyboard
import com.velvevo.pub.util.showToast
import kotlin.jvm.internal.Ref

class SendUniqueCodeConfirmListener(private val inputCode: Ref.ObjectRef<*>, private val optionDialog: AlertDialog, private val activity: Activity, private val confirm: InputClickListener?) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The Ref must hold an EditText when the click happens. Input such as "  " trims to empty,
        // so only the toast shows and the dialog stays open.
        if ((inputCode.element as EditText).text.toString().trim().isEmpty()) {
            showToast("唯一码不能为空！")
        } else {
            optionDialog.dismiss()
            closeKeyboard(activity)
            // Because confirm is asserted non-null, a null listener throws here, after the dialog
            // and keyboard are already closed.
            confirm!!.onClick((inputCode.element as EditText).text.toString().trim())
        }

    }
}
