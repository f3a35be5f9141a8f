/*
 * Handles a close button by dismissing the dialog it was given, with no callback and no keyboard
 * handling.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import androidx.appcompat.app.AlertDialog

// 点击关闭
internal class SubOrderCashCloseClickListener(
    private val optionDialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        // 隐藏弹窗
        optionDialog.dismiss()
    }
}
