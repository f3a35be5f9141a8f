/*
 * Handles the fee reduction dialog's close button: it only dismisses the dialog and reports
 * nothing back.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import androidx.appcompat.app.AlertDialog

// 点击关闭
internal class SubOrderFeeReduceCloseClickListener(
    private val optionDialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        // 隐藏弹窗
        optionDialog.dismiss()
    }
}
