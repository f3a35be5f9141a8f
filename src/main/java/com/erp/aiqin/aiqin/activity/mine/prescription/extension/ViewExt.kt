/*
 * Toggles a view between VISIBLE and GONE, and leaves INVISIBLE unchanged.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.extension

import android.view.View

/**
 * 根据View的状态改变一下隐藏和显示状态
 * 如果View原先是显示状态，那么就隐藏
 * 如果View原先是隐藏状态，那么就显示
 */
fun View.changeVisibility() {
    if (visibility == View.VISIBLE) visibility = View.GONE
    else if (visibility == View.GONE) visibility = View.VISIBLE
}
