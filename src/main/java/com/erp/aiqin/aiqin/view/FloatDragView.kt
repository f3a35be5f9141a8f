/*
 * Creates a 50dp ImageView pinned to a bottom corner of the given RelativeLayout, adds it and
 * returns it. A touch listener moves it with the finger, kept inside the parent and below
 * topLimit. A touch that never passes the slop becomes a click. The two public overloads differ in
 * whether the side or the top limit is chosen; the other one is fixed.
 */
package com.erp.aiqin.aiqin.view

import android.annotation.SuppressLint
import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

/**
 * 可拖动的悬浮按钮，加在页面的 RelativeLayout 上，默认在右下角（isLeft 为 true 时在左下角）；
 * 拖动距离很小时当作点击
 */
object FloatDragView {

    @JvmStatic
    fun addFloatDragView(activity: Activity, relativeLayout: RelativeLayout, resId: Int, isLeft: Boolean, clickListener: View.OnClickListener): ImageView {
        // topLimit 0 lets the button reach the top edge of the parent.
        return addFloatDragView(activity, relativeLayout, resId, isLeft, 0, clickListener)
    }

    /**
     * topLimit: 按钮不能拖到这个高度之上（如标题栏高度）
     */
    @JvmStatic
    fun addFloatDragView(activity: Activity, relativeLayout: RelativeLayout, resId: Int, topLimit: Int, clickListener: View.OnClickListener): ImageView {
        // This overload always places the button on the right.
        return addFloatDragView(activity, relativeLayout, resId, false, topLimit, clickListener)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun addFloatDragView(activity: Activity, relativeLayout: RelativeLayout, resId: Int, isLeft: Boolean, topLimit: Int, clickListener: View.OnClickListener): ImageView {
        val density = activity.resources.displayMetrics.density
        val size = (50 * density).toInt()
        val margin = (16 * density).toInt()
        val imageView = ImageView(activity)
        imageView.setImageResource(resId)
        imageView.isClickable = true
        val params = RelativeLayout.LayoutParams(size, size)
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        params.addRule(if (isLeft) RelativeLayout.ALIGN_PARENT_LEFT else RelativeLayout.ALIGN_PARENT_RIGHT)
        // The bottom margin is five times the side margin: 80dp against 16dp.
        params.setMargins(margin, margin, margin, margin * 5)
        imageView.layoutParams = params
        imageView.setOnClickListener(clickListener)
        // The slop is 5dp, e.g. 15 px at density 3; smaller moves still count as a tap.
        val touchSlop = (5 * density)
        imageView.setOnTouchListener(object : View.OnTouchListener {
            private var lastX = 0f
            private var lastY = 0f
            private var moved = false

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        lastX = event.rawX
                        lastY = event.rawY
                        moved = false
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val dx = event.rawX - lastX
                        val dy = event.rawY - lastY
                        // Once past the slop, every later move is applied, even a small one. lastX
                        // and lastY advance only here, so jitter below the slop is measured from
                        // the down point.
                        if (moved || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                            moved = true
                            val parentWidth = relativeLayout.width
                            val parentHeight = relativeLayout.height
                            // Kept inside the parent: with width 1080 and a 150 px button, x stays
                            // between 0 and 930.
                            v.x = Math.max(0f, Math.min((parentWidth - v.width).toFloat(), v.x + dx))
                            v.y = Math.max(topLimit.toFloat(), Math.min((parentHeight - v.height).toFloat(), v.y + dy))
                            lastX = event.rawX
                            lastY = event.rawY
                        }
                    }
                    MotionEvent.ACTION_UP -> {
                        if (!moved) {
                            // The listener returns true for every event, so the view's own click
                            // handling never runs and the click is fired here.
                            v.performClick()
                        }
                    }
                }
                return true
            }
        })
        relativeLayout.addView(imageView)
        return imageView
    }
}
