/*
 * Validates a pick-up code typed into a dialog and hands it on. The text is trimmed before both
 * the empty check and the callback, so input that is only spaces is rejected with a toast and the
 * dialog stays open. On success the dialog is dismissed and the keyboard closed before confirm
 * gets the trimmed code.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.velvevo.pub.util.closeKeyboard
import com.velvevo.pub.util.showToast
import kotlin.jvm.internal.Ref

class InputOrderCheckConfirmClickListener(
    private val dialogTv: Ref.ObjectRef<EditText>,
    private val optionDialog: AlertDialog,
    private val activity: Activity,
    private val confirm: InputClickListener?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (dialogTv.element.text.toString().trim().isEmpty()) {
            "自提码不能为空！".showToast()
        } else {
            optionDialog.dismiss()
            activity.closeKeyboard()
            // confirm must not be null here, or `!!` throws after the dialog has already closed.
            confirm!!.onClick(dialogTv.element.text.toString().trim())
        }
    }
}
