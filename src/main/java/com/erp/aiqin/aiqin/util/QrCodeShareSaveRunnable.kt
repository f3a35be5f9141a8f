/*
 * Renders the share layout into a bitmap and saves it under a name stamped to the minute.
 * QrCodeUrlShareListener posts it with the summed child height in a shared IntRef, which is
 * clamped here. Any failure shows a toast, and the drawing cache built by the listener is released
 * every time.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.view.View
import android.widget.Toast

import java.text.SimpleDateFormat
import java.util.Date

import kotlin.jvm.internal.Ref

class QrCodeShareSaveRunnable(private val owner:QrCodeUrlShareListener,
                              private val h: Ref.IntRef) : Runnable {
    override fun run() {
        try {
            owner.layout.drawingCache// 先读取一次绘制缓存
            // Caps the height at 17000 px. For example, children summing to 18200 give a 17000-px
            // bitmap, and the bottom is cut off.
            h.element = if (h.element <= 17000) h.element else 17000
            val bitmap = Bitmap.createBitmap(owner.layout.width, h.element, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // Lays out at the current size exactly, so drawing uses the on-screen geometry. The
            // other branch measures unconstrained and lays out from the origin.
            if (Build.VERSION.SDK_INT >= 11) {
                owner.layout.measure(
                    View.MeasureSpec.makeMeasureSpec(owner.layout.width,
                        View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(owner.layout.height,
                        View.MeasureSpec.EXACTLY))
                owner.layout.layout(
                    owner.layout.x.toInt(),
                    owner.layout.y.toInt(), owner.layout.x.toInt() + owner.layout.measuredWidth,
                    owner.layout.y.toInt() + owner.layout.measuredHeight)
            } else {
                owner.layout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                owner.layout.layout(
                    0, 0,
                    owner.layout.measuredWidth,
                    owner.layout.measuredHeight)
            }
            owner.layout.draw(canvas)
            // The stamp has minute resolution, so two saves in the same minute get the same name.
            val formatter = SimpleDateFormat("yyyyMMddHHmm")
            val date = Date()
            val format = formatter.format(date)
            // A null or non-Activity context throws here and ends in the catch.
            savePicture(bitmap, format, owner.context as Activity)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(owner.layout.context, "图片保存失败", Toast.LENGTH_SHORT).show()
        } finally {
            owner.layout.destroyDrawingCache()
        }
    }
}
