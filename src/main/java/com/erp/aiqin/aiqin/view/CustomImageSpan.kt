/*
 * Image span whose getSize reports the image width plus a dp margin and centres the line metrics
 * on the text. Its draw places the image on the same centre line.
 */
package com.erp.aiqin.aiqin.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ImageSpan

/**
 * 与文字垂直居中的图片 span，图片后留 marginRight(dp) 的间距
 */
class CustomImageSpan(context: Context, resourceId: Int, private val marginRight: Int) : ImageSpan(context, resourceId) {
    /**
     * marginRight is in dp: 4 at density 2 gives 8 px.
     */
    private val mMarginPx = (marginRight * context.resources.displayMetrics.density).toInt()

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val rect = drawable.bounds
        if (fm != null) {
            val fontFm = paint.fontMetricsInt
            val fontHeight = fontFm.descent - fontFm.ascent
            val center = fontFm.ascent + fontHeight / 2
            // Font ascent -20 and descent 5 give a font height of 25 and a centre of -8. A 30 px
            // image then sets ascent -23 and descent 7, so the line height follows the image
            // height, not the font.
            fm.ascent = center - rect.height() / 2
            fm.top = fm.ascent
            fm.descent = center + rect.height() / 2
            fm.bottom = fm.descent
        }
        return rect.right + mMarginPx
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val d = drawable
        canvas.save()
        val fm = paint.fontMetricsInt
        val transY = y + (fm.descent + fm.ascent) / 2 - d.bounds.height() / 2
        canvas.translate(x, transY.toFloat())
        d.draw(canvas)
        canvas.restore()
    }
}
