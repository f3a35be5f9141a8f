/*
 * Returning true stops MySwipeRefreshLayout from intercepting that event.
 */
package com.erp.aiqin.aiqin.view

import android.view.MotionEvent

interface OnPreInterceptTouchEventDelegate {

    fun shouldDisallowInterceptTouchEvent(ev: MotionEvent): Boolean
}
