/*
 * Starts saving the scan layout as an image. It enables and builds the layout's drawing cache,
 * sums the heights of its direct children into a shared counter, and posts PosScanSaveRunnable 10
 * ms later. The runnable uses that total as the bitmap height and reads scanSaveCl and context
 * from this listener.
 */
package com.erp.aiqin.aiqin.util

import android.content.Context
import android.os.Handler
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.velvevo.pub.util.LogUtil_d
import kotlin.jvm.internal.Ref

class PosScanClickListener(val scanSaveCl: ConstraintLayout, val context: Context?) : View.OnClickListener {
    override fun onClick(v: View?) {
        scanSaveCl.isDrawingCacheEnabled = true
        scanSaveCl.buildDrawingCache()
        val h = Ref.IntRef()
        h.element = 0
        LogUtil_d(
            "getShareImg", "=========scan_save_cl.childCount:" +
                    scanSaveCl.childCount
        )
        // Example: children of 400, 1200 and 300 px give h = 1900, with margins and padding not
        // added. With no children the range 0..-1 is empty and h stays 0.
        for (i in 0..(scanSaveCl.childCount - 1)) {
            h.element = h.element + scanSaveCl.getChildAt(i).height
            LogUtil_d("getShareImg", "=========h:" + h.element)
        }
        LogUtil_d("getShareImg", "=========h:" + h.element)
        // The no-argument Handler uses the calling thread's looper, and the short delay runs the
        // capture after this click returns.
        Handler().postDelayed(PosScanSaveRunnable(this, h), 10)
    }
}
