/*
 * Cancel button for the code input dialog. It hides the soft keyboard from the input's edit text,
 * then dismisses the dialog. The cast throws unless etCode holds a VelveVoEditText.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.pub.util.hideKeyboard
import kotlin.jvm.internal.Ref

internal class CodeInputCancelListener(
    private val etCode: Ref.ObjectRef<Any?>,
    private val optionDialog: AlertDialog,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        (etCode.element as VelveVoEditText).editText.hideKeyboard()
        optionDialog.dismiss()
    }
}
