/*
 * Zeroes the item animator's durations and turns off change animations, so an updated row redraws
 * in place without a crossfade.
 */
package com.velvevo.pub.util

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

/**
 * 关闭RecyclerView刷新item时默认的闪烁动画
 */
fun closeDefaultAnimator(recyclerView: RecyclerView) {
    // Does nothing when the list has no item animator.
    recyclerView.itemAnimator?.apply {
        addDuration = 0
        changeDuration = 0
        moveDuration = 0
        removeDuration = 0
    }
    (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
}
