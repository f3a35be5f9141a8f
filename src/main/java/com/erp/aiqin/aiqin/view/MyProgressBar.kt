/*
 * Horizontal progress bar whose max is set to 100 in init.
 */
package com.erp.aiqin.aiqin.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * 横向进度条，按占比（百分数）设置进度
 */
class MyProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = android.R.attr.progressBarStyleHorizontal) :
    ProgressBar(context, attrs, defStyle) {

    init {
        max = 100
    }

    fun setProgressed(ratio: Float) {
        // Clamps, then truncates: 150 gives 100, 42.9 gives 42, -5 gives 0.
        progress = Math.max(0f, Math.min(100f, ratio)).toInt()
    }
}
