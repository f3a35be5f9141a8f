/*
 * Handles the cancel button of the unique-code dialog: it closes the keyboard and then dismisses
 * the dialog.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.velvevo.pub.util.closeKeyboard

// 点击取消
internal class UniqueCodeCloseClickListener(
    private val context: Context?,
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The context must be a non-null Activity, or this cast throws.
        closeKeyboard(context as Activity)
        dialog.dismiss()
    }
}
