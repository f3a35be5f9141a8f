/*
 * A single-line, centred text chip that flips between selected and unselected on each tap. Each
 * flip changes its text colour and background drawable together. Through the ISelectView methods
 * it also carries one arbitrary attached value.
 */
package com.erp.aiqin.aiqin.view.select

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.erp.aiqin.aiqin.R

/**
 * 筛选项文字，点击切换选中状态
 */
class SelectTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    AppCompatTextView(context, attrs, defStyle), ISelectView {
    private var mSelect = false
    private var mAny: Any? = null

    init {
        gravity = Gravity.CENTER
        textSize = 13f
        maxLines = 1
        // Applies the unselected colour and background, so a new view looks unselected before any
        // tap.
        setSelect(false)
        setOnClickListener { setSelect(!mSelect) }
    }

    override fun isSelect(): Boolean = mSelect

    override fun setSelect(isSelect: Boolean) {
        mSelect = isSelect
        // Also sets the View's own selected state, so drawables keyed on the selected state follow
        // mSelect.
        isSelected = isSelect
        setTextColor(if (isSelect) Color.parseColor("#E1380A") else Color.parseColor("#333333"))
        setBackgroundResource(if (isSelect) R.drawable.shape_select_view_checked else R.drawable.shape_select_view_normal)
    }

    override fun getAny(): Any? = mAny

    override fun setAny(any: Any?) {
        mAny = any
    }
}
