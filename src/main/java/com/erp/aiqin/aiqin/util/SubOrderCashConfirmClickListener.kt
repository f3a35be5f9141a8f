/*
 * Handles the sub-order cash dialog's confirm button: it dismisses the dialog, closes the soft
 * keyboard, then reports the shared fee ratio to the caller.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.velvevo.pub.util.closeKeyboard
import kotlin.jvm.internal.Ref

// 点击确定
internal class SubOrderCashConfirmClickListener(
    private val optionDialog: AlertDialog,
    private val activity: Activity,
    private val clickBack: (String?) -> Unit,
    private val feeRatio: Ref.ObjectRef<String>
) : View.OnClickListener {
    override fun onClick(v: View) {
        // 隐藏弹窗
        optionDialog.dismiss()
        closeKeyboard(activity)
        // The ratio is read when the click happens, and may be null.
        clickBack(feeRatio.element)
    }
}
