/*
 * Accepts a reason typed into the dialog. Empty or whitespace-only input only shows a toast and
 * keeps the dialog open. Any other input closes the dialog, hides the keyboard and passes the
 * trimmed text to the callback.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.velvevo.pub.util.closeKeyboard
import com.velvevo.pub.util.showToast
import kotlin.jvm.internal.Ref

internal class InputOption1ConfirmListener(private val dialogTv: Ref.ObjectRef<*>,
private val optionDialog: AlertDialog, private val activity: Activity, private val confirm: InputClickListener?
): View.OnClickListener {

    override fun onClick(view: View?) {
        if ((dialogTv.element as EditText).text.toString().trim().isEmpty()) {
            showToast("取消原因不能为空！")
            return
        }
        optionDialog.dismiss()
        closeKeyboard(activity)
        // The callback must be non-null here; a null one throws after the dialog has already
        // closed.
        confirm!!.onClick((dialogTv.element as EditText).text.toString().trim())
    }
}
