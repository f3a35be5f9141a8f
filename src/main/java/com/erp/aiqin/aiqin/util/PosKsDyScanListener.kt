/*
 * Hides the soft keyboard before running the posSettleScan callback on click. The context must be
 * an Activity, or the cast throws.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.content.Context
import android.view.View
import com.velvevo.pub.util.closeKeyboard

/**
 * 描述  : 快手/抖音校验扫码
 */

class PosKsDyScanListener( private val context: Context,private val posSettleScan: () -> Unit):View.OnClickListener{
    override fun onClick(v: View?) {
        (context as Activity).closeKeyboard()
        posSettleScan()
    }

}
