/*
 * A gesture detector fed from onTouchEvent toggles between a 2× zoom around the double-tapped
 * point and fit-centre display. mScaled records which one is shown, and setDefaultScaleAnimation
 * resets it.
 */
package com.erp.aiqin.aiqin.view

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView

/**
 * 双击放大/还原的图片
 */
class DoubleScaleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    AppCompatImageView(context, attrs, defStyle) {
    private var mScaled = false
    private val mGestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            // Returning true on down makes onTouchEvent report the touch as handled, so the view
            // keeps receiving the events of the second tap.
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            mScaled = !mScaled
            if (mScaled) {
                scaleType = ScaleType.MATRIX
                // Copies the matrix in use so the zoom builds on the current placement. Using the
                // tap point as the pivot keeps that point still.
                val matrix = Matrix(imageMatrix)
                matrix.postScale(2f, 2f, e.x, e.y)
                imageMatrix = matrix
            } else {
                scaleType = ScaleType.FIT_CENTER
            }
            return true
        }
    })

    /**
     * 还原为默认的缩放（适应控件），双击再放大
     */
    fun setDefaultScaleAnimation() {
        mScaled = false
        scaleType = ScaleType.FIT_CENTER
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val handled = mGestureDetector.onTouchEvent(event)
        return super.onTouchEvent(event) || handled
    }
}
