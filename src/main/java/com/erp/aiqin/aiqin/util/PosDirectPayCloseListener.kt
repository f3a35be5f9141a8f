/*
 * Closes the direct-pay dialog by hiding the soft keyboard, then dismissing it. The context must
 * be an Activity, or the cast throws ClassCastException.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.velvevo.pub.util.closeKeyboard

/**
 * 描述  : POS 直接支付弹窗关闭 Listener
 */

class PosDirectPayCloseListener(private val context: Context, private val dialog: AlertDialog) : View.OnClickListener{
    override fun onClick(v: View?) {
        (context as Activity).closeKeyboard()
        dialog.dismiss()
    }

}
