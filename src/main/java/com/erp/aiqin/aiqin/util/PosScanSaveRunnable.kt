/*
 * Renders the scan layout into a bitmap and saves it. The width is the layout's width and the
 * height is the child-height total from PosScanClickListener, capped at 17000 px. The layout is
 * measured and laid out again, drawn onto a canvas over the bitmap, and passed to savePicture
 * under a timestamp name. Any exception is printed and swallowed, so a failed save shows the user
 * nothing.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.view.View
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.jvm.internal.Ref

class PosScanSaveRunnable(
    private val outer: PosScanClickListener,
    private val h: Ref.IntRef
) : Runnable {

    override fun run() {
        try {
            // Aborts the save when no drawing cache was built
            val bitmap: Bitmap = outer.scanSaveCl.drawingCache
            // Caps the height: a total of 20000 becomes 17000, while 1900 stays 1900. Content past
            // the cap is cut off.
            h.element = if (h.element <= 17000) h.element else 17000
            // createBitmap throws when the width or height is 0, for example when the layout has
            // no children, and the catch then ends the run.
            val saveBitmap = Bitmap.createBitmap(
                outer.scanSaveCl.width,
                h.element,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(saveBitmap)
            // On API 11 and up, the layout is measured at its current exact size and laid out at
            // its current position. Otherwise it is measured unconstrained and laid out at the
            // origin.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                outer.scanSaveCl.measure(
                    View.MeasureSpec
                        .makeMeasureSpec(
                            outer.scanSaveCl.width,
                            View.MeasureSpec.EXACTLY
                        ),
                    View.MeasureSpec
                        .makeMeasureSpec(
                            outer.scanSaveCl.height,
                            View.MeasureSpec.EXACTLY
                        )
                )
                outer.scanSaveCl.layout(
                    outer.scanSaveCl.x.toInt(),
                    outer.scanSaveCl.y.toInt(),
                    outer.scanSaveCl.x.toInt() + outer.scanSaveCl.measuredWidth,
                    outer.scanSaveCl.y.toInt() + outer.scanSaveCl.measuredHeight
                )
            } else {
                outer.scanSaveCl.measure(
                    View.MeasureSpec
                        .makeMeasureSpec(
                            0,
                            View.MeasureSpec.UNSPECIFIED
                        ), View.MeasureSpec
                        .makeMeasureSpec(
                            0,
                            View.MeasureSpec.UNSPECIFIED
                        )
                )
                outer.scanSaveCl.layout(
                    0, 0, outer.scanSaveCl.measuredWidth,
                    outer.scanSaveCl.measuredHeight
                )
            }

            // Drawing starts at the top of the bitmap, so any part of the layout below h is
            // clipped.
            outer.scanSaveCl.draw(canvas)
            val simpleDateFormat =
                SimpleDateFormat("yyyyMMddHHmm")
            // The name has minute resolution (yyyyMMddHHmm, twelve digits), so two saves within
            // the same minute get the same name.
            val s = simpleDateFormat.format(Date())
            // The cast throws if context is null or not an Activity, and the catch then stops the
            // save.
            savePicture(saveBitmap, s, outer.context as Activity)

            // Releases the cache built by the click listener. This step is skipped when any
            // earlier step throws.
            outer.scanSaveCl.destroyDrawingCache()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
