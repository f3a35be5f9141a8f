/*
 * Gives an optional delegate the first say on every intercept decision, so a true result leaves
 * the event to children. After that it declines to intercept gestures that move more horizontally
 * than vertically. Every other gesture goes to the default refresh handling.
 */
package com.erp.aiqin.aiqin.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class MySwipeRefreshLayout : SwipeRefreshLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Raw screen coordinates of the latest ACTION_DOWN, used as the gesture origin for later
     * moves.
     */
    private var firstX = 0f
    private var firstY = 0f

    private lateinit var mOnPreInterceptTouchEventDelegate: OnPreInterceptTouchEventDelegate

    fun setOnPreInterceptTouchEventDelegate(delegate: OnPreInterceptTouchEventDelegate) {
        mOnPreInterceptTouchEventDelegate = delegate
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // If no delegate has been set, the veto step is skipped.
        val shouldDisallowInterceptTouchEvent = if (::mOnPreInterceptTouchEventDelegate.isInitialized) {
            mOnPreInterceptTouchEventDelegate.shouldDisallowInterceptTouchEvent(ev!!)
        } else {
            false
        }
        if (shouldDisallowInterceptTouchEvent) {
            return false
        }
        when (ev!!.action) {
            MotionEvent.ACTION_DOWN -> {
                firstX = ev.rawX
                firstY = ev.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                // Example: down at (100,200), move to (160,220) gives deltaX 60 > deltaY 20, so it
                // returns false. A move to (110,260) gives deltaY 60, so super decides.
                val deltaX = ev.rawX - firstX
                val deltaY = ev.rawY - firstY
                // 横向滑动不拦截
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    return false
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

}
