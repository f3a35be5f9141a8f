/*
 * Saves a constraint layout as an image. On click it adds up its children's heights, then 10 ms
 * later draws the layout onto a bitmap that is as wide as the layout and as tall as that sum,
 * capped at 17000 pixels. The bitmap is passed to savePicture with a timestamp. Any exception in
 * the delayed step is printed, the drawing cache is released and a failure toast is shown.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Handler
import android.view.View
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.velvevo.pub.util.LogUtil_d
import java.text.SimpleDateFormat
import java.util.Date

internal class ScanSaveClickListener (private val scanSaveCl: ConstraintLayout, private val context: Context?): View.OnClickListener {

    override fun onClick(v: View) {
// 开启DrawingCache
        scanSaveCl.isDrawingCacheEnabled = true
        scanSaveCl.buildDrawingCache()
// 设置截屏的范围和大小
        var h = 0
        LogUtil_d("getShareImg", "=========scan_save_cl.childCount:" + scanSaveCl.childCount)

        for (i in 0 until scanSaveCl.childCount){
            h += scanSaveCl.getChildAt(i).height
            LogUtil_d("getShareImg","=========h:$h")
        }
        LogUtil_d("getShareImg","=========h:$h")
        // h is fixed at click time, but the drawing happens 10 ms later on the handler of the
        // clicking thread's looper.
        Handler().postDelayed({

            try {
                // the drawing cache must have been built, otherwise this throws
                val bitmap: Bitmap =
                    scanSaveCl.drawingCache

// 创建对应大小的bitmap
                val elh =  if (h>17000) 17000 else h
                val  long_bitmap =
                    Bitmap.createBitmap(
                        scanSaveCl.width,
                        elh,
                        Bitmap.Config.ARGB_8888
                    )
                val canvas =
                    Canvas(
                        long_bitmap
                    )
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    scanSaveCl.measure(
                        View.MeasureSpec.makeMeasureSpec(
                            scanSaveCl.width,
                            View.MeasureSpec.EXACTLY
                        ),
                        View.MeasureSpec.makeMeasureSpec(
                            scanSaveCl.height,
                            View.MeasureSpec.EXACTLY
                        )
                    )
                    scanSaveCl.layout(
                        scanSaveCl.x.toInt(), scanSaveCl.y.toInt(),
                        scanSaveCl.x.toInt() + scanSaveCl.measuredWidth, scanSaveCl.y.toInt() + scanSaveCl.measuredHeight
                    )
                } else {
                    scanSaveCl.measure(
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    )
                    scanSaveCl.layout(0,0, scanSaveCl.measuredWidth, scanSaveCl.measuredHeight)
                }

                scanSaveCl.draw(canvas)
                // The timestamp only goes down to the minute, so two saves within the same minute
                // get the same value.
                val sdf = SimpleDateFormat("yyyyMMddHHmm")
                val date = sdf.format(Date())
                // context must be an Activity; a null or any other context throws here and ends in
                // the failure toast.
                savePicture(long_bitmap, date,context as Activity)
                scanSaveCl.destroyDrawingCache()
            } catch (e: Exception) {
                e.printStackTrace()
                scanSaveCl.destroyDrawingCache()
                Toast.makeText(scanSaveCl.context, "图片保存失败", Toast.LENGTH_SHORT).show()
            }
        }, 10 )

    }
}
