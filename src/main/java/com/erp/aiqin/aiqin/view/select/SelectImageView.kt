/*
 * Image filter option that toggles its selected flag on each click and shows it with a checked or
 * normal background. getAny and setAny hold the value the option stands for.
 */
package com.erp.aiqin.aiqin.view.select

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.erp.aiqin.aiqin.R

/**
 * 筛选项图片（品牌），点击切换选中状态
 */
class SelectImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    AppCompatImageView(context, attrs, defStyle), ISelectView {
    private var mSelect = false
    private var mAny: Any? = null

    init {
        scaleType = ScaleType.FIT_CENTER
        val padding = (2 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        // Setting false at start applies the normal background before any click.
        setSelect(false)
        setOnClickListener { setSelect(!mSelect) }
    }

    override fun isSelect(): Boolean = mSelect

    override fun setSelect(isSelect: Boolean) {
        mSelect = isSelect
        // The View's selected state mirrors the flag so selector drawables can see it.
        isSelected = isSelect
        setBackgroundResource(if (isSelect) R.drawable.shape_select_view_checked else R.drawable.shape_select_view_normal)
    }

    override fun getAny(): Any? = mAny

    override fun setAny(any: Any?) {
        mAny = any
    }
}
