/*
 * Key listener that lets Enter confirm the code input dialog along the same path as
 * CodeInputConfirmListener. Empty text is rejected; otherwise the dialog is dismissed, the
 * keyboard closed and success called.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.velvevo.application.base.view.VelveVoEditText
import com.velvevo.pub.util.LogUtil_d
import com.velvevo.pub.util.closeKeyboard
import com.velvevo.pub.util.hideKeyboard
import kotlin.jvm.internal.Ref

class PosCodeInputEnterKeyListener(
    private val etCode: Ref.ObjectRef<Any?>,
    private val optionDialog: AlertDialog,
    private val activity: Activity,
    private val success: (String) -> Unit,
) : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // Only Enter on ACTION_DOWN is handled, and it is consumed even when the text is empty.
        // Enter's ACTION_UP and all other keys return false, so the view still handles them. event
        // must be non-null for Enter or event!! throws.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            //当down时间
            if (event!!.action == KeyEvent.ACTION_DOWN) {
                LogUtil_d("EditTextUtil", "OnKeyListener")
                val length = (etCode.element as VelveVoEditText).editText.text.toString().length
                if (length == 0) {
                    return true
                }
                optionDialog.dismiss()
                activity?.closeKeyboard()
                etCode?.element?.let {
                    it as VelveVoEditText
                    it.editText.hideKeyboard()
                }
                success("会员：李明，积分：39999，储值卡5688会员：李明，积分：39999，储值卡5688")
                return true
            }
        }
        return false
    }
}
