/*
 * Dialog dismiss listener that only writes a debug log line.
 */
package com.erp.aiqin.aiqin.util

import android.content.DialogInterface
import com.velvevo.pub.util.LogUtil_d

object InputInventoryDismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface) {
        LogUtil_d("setOnDismissListener", "===========setOnDismissListener：")

    }
}
