/*
 * On click, enables and builds the layout's drawing cache, sums the heights of its direct
 * children, and posts QrCodeShareSaveRunnable with that total 10 ms later.
 */
package com.erp.aiqin.aiqin.util

import android.content.Context
import android.os.Handler
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.velvevo.pub.util.LogUtil_d

import kotlin.jvm.internal.Ref

class QrCodeUrlShareListener (val layout: ConstraintLayout, val context: Context?):View.OnClickListener{
    override fun onClick(v: View?){
        layout.isDrawingCacheEnabled = true
        layout.buildDrawingCache()
        val h = Ref.IntRef()
        h.element = 0
        LogUtil_d( "getShareImg", "=========scan_save_cl.childCount:" + layout.childCount)
        var i = 0
        val childCount = layout.childCount - 1

        // The total becomes the bitmap height. For example, children of 400, 600 and 200 px give
        // 1200, and no children give 0.
        while (i <= childCount){
            h.element = h.element + layout.getChildAt(i).height
            LogUtil_d( "getShareImg", "=========h:" + h.element)
            i++
        }
        LogUtil_d( "getShareImg", "=========h:" + h.element)
        Handler().postDelayed(QrCodeShareSaveRunnable(this,h), 10)
    }
}
