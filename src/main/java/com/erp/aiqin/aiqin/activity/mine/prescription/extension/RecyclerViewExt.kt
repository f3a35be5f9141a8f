/*
 * Turns off RecyclerView item animations and smooth-scrolls a position to the top edge.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.extension

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

/**
 * 取消动画
 */
fun RecyclerView.closeDefaultAnimate() {
    // A null animator skips the block, and the cast throws if the animator is not a
    // SimpleItemAnimator.
    itemAnimator?.apply {
        addDuration = 0
        changeDuration = 0
        moveDuration = 0
        removeDuration = 0
        (this as SimpleItemAnimator).supportsChangeAnimations = false
    }
}

/**
 * 滚动到指定位置并使其置于顶端(配合[TopSmoothScroller]使用)
 */
fun RecyclerView.scrollToPositionAnimation(pos: Int) {
    layoutManager?.apply {
        // Only a LinearLayoutManager is scrolled; other managers, or a null one, do nothing.
        if (this is LinearLayoutManager) {
            val topSmoothScroller = TopSmoothScroller(context)
            topSmoothScroller.targetPosition = pos
            startSmoothScroll(topSmoothScroller)
        }
    }
}
