/*
 * Handles the fee reduction dialog's confirm button: it dismisses the dialog, closes the keyboard,
 * then hands the entered text to the callback.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.velvevo.pub.util.closeKeyboard
import kotlin.jvm.internal.Ref

// 点击确定
internal class SubOrderFeeReduceConfirmClickListener(
    private val optionDialog: AlertDialog,
    private val activity: Activity,
    private val clickBack: (String) -> Unit,
    private val feeReduce: Ref.ObjectRef<EditText?>
) : View.OnClickListener {
    override fun onClick(v: View) {
        // 隐藏弹窗
        optionDialog.dismiss()
        closeKeyboard(activity)
        // The EditText reference must be set before any click, because !! throws on null; the raw
        // text, even if empty, is passed on unchecked.
        clickBack(feeReduce.element!!.text.toString())
    }
}
