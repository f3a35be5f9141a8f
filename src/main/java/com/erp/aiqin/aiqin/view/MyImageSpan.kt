/*
 * Draws its image vertically centred on the text, while keeping the size and line metrics of
 * ImageSpan.
 */
package com.erp.aiqin.aiqin.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ImageSpan

/**
 * 与文字垂直居中的图片 span
 */
class MyImageSpan(context: Context, resourceId: Int) : ImageSpan(context, resourceId) {

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val d = drawable
        canvas.save()
        val fm = paint.fontMetricsInt
        // (descent + ascent) / 2 is the text centre relative to the baseline. Ascent -20 and
        // descent 4 give -8, so a 20 px image starts 18 px above y.
        val transY = y + (fm.descent + fm.ascent) / 2 - d.bounds.height() / 2
        canvas.translate(x, transY.toFloat())
        d.draw(canvas)
        canvas.restore()
    }
}
