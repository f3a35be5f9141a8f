/*
 * Groups mDataList by the first letter of nameInPinyin. getItemOffsets reserves a 30dp strip above
 * each item that starts a group, and onDraw paints a grey bar with the letter into that strip.
 * Adapter positions must match mDataList indices, since both methods look up the item by position.
 */
package com.erp.aiqin.aiqin.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.velvevo.business.erp.BizdeptBean

/**
 * 按拼音首字母分组的列表装饰：每组第一项上方画出字母标题
 */
class RecyclerViewDecoration(context: Context, private val mDataList: List<BizdeptBean>) : RecyclerView.ItemDecoration() {
    private val mTitleHeight = (30 * context.resources.displayMetrics.density).toInt()
    private val mPaddingLeft = 16 * context.resources.displayMetrics.density
    private val mBgPaint = Paint().apply { color = Color.parseColor("#F5F5F5") }
    private val mTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#666666")
        textSize = 14 * context.resources.displayMetrics.scaledDensity
    }

    private fun getTag(position: Int): String {
        if (position < 0 || position >= mDataList.size) return ""
        val pinyin = mDataList[position].nameInPinyin
        // Empty pinyin goes under #; other names go under their upper-cased first character, e.g.
        // "beijing" gives B.
        return if (pinyin.isEmpty()) "#" else pinyin.substring(0, 1).toUpperCase()
    }

    private fun isGroupFirst(position: Int): Boolean {
        // Tags A, B, B for three rows put headers over rows 0 and 1 only.
        return position == 0 || getTag(position) != getTag(position - 1)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // The indices check excludes NO_POSITION (-1) and positions past the list; they get no
        // offset.
        if (position in mDataList.indices && isGroupFirst(position)) {
            outRect.set(0, mTitleHeight, 0, 0)
        } else {
            outRect.set(0, 0, 0, 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position in mDataList.indices && isGroupFirst(position)) {
                // The header fills the offset made in getItemOffsets, reaching from child.top up
                // by mTitleHeight.
                val bottom = child.top
                val top = bottom - mTitleHeight
                c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), mBgPaint)
                val fm = mTextPaint.fontMetrics
                // Centres the text between its font top and bottom inside the strip. fm.top is
                // negative, so subtracting it moves the baseline down.
                val baseline = top + (mTitleHeight - fm.bottom - fm.top) / 2
                c.drawText(getTag(position), left + mPaddingLeft, baseline, mTextPaint)
            }
        }
    }
}
