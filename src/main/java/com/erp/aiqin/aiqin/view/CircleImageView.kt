/*
 * Clips the image to the largest circle that fits the view before the normal image drawing runs.
 */
package com.erp.aiqin.aiqin.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * 圆形图片
 */
class CircleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    AppCompatImageView(context, attrs, defStyle) {
    private val mPath = Path()

    override fun onDraw(canvas: Canvas) {
        mPath.reset()
        // Rebuilt on each draw from the current size: a 200×100 view clips to a circle of radius
        // 50 centred at (100, 50).
        mPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW)
        // save and restore keep the clip from affecting later drawing on the canvas.
        canvas.save()
        canvas.clipPath(mPath)
        super.onDraw(canvas)
        canvas.restore()
    }
}
