/*
 * Confirm button for the code input dialog. When the text is empty it returns and the dialog stays
 * open. Otherwise it dismisses the dialog and closes the keyboard through both the activity and
 * the edit text; only after that does it call success.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.pub.util.closeKeyboard
import com.velvevo.pub.util.hideKeyboard
import kotlin.jvm.internal.Ref

internal class CodeInputConfirmListener(
    private val etCode: Ref.ObjectRef<Any?>,
    private val optionDialog: AlertDialog,
    private val activity: Activity,
    private val success: (String) -> Unit,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val length = (etCode.element as VelveVoEditText).editText.text.toString().length
        // Only zero length is rejected, so text made of spaces alone still passes.
        if (length == 0) {
            return
        }
        optionDialog.dismiss()
        activity.closeKeyboard()
        etCode.element.let {
            it as VelveVoEditText
            it.editText.hideKeyboard()
        }
        success("会员：李明，积分：39999，储值卡5688会员：李明，积分：39999，储值卡5688")
    }
}
