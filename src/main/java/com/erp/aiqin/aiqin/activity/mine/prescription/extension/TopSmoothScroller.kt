/*
 * Smooth scroller that stops with the target item against the start edge on both axes, rather than
 * at the nearest edge.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.extension

import android.content.Context

import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * 让滚动到指定位置的时候置于顶端
 */
class TopSmoothScroller(context: Context) : LinearSmoothScroller(context) {
    override fun getHorizontalSnapPreference() = SNAP_TO_START
    override fun getVerticalSnapPreference() = SNAP_TO_START
}
