/*
 * Draws a thin horizontal divider under the children of a RecyclerView, on top of their content.
 * Each line spans from the parent's left padding plus leftMargin to its width minus right padding
 * and rightMargin, with both margins passed through dip2px. The paint colour is resolved from a
 * resource on the first draw, once a context is available.
 */
package com.velvevo.application.base.view.recycler.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView
import com.velvevo.application.base.R
import com.velvevo.pub.util.dip2px

class LineLinearLayoutDecoration(
    val leftMargin: Float = 0F, val rightMargin: Float = 0F,
    val isDrawBottomLine: Boolean = false,
    val color: Int = R.color.base_recycler_decoration_line_color
) : RecyclerView.ItemDecoration() {

    /**
     * Taken from the RecyclerView on the first draw, since the constructor receives no context.
     */
    private lateinit var context: Context
    /**
     * Divider thickness in pixels.
     */
    private val height = 1
    private var paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        paint.style = Paint.Style.FILL
    }

    @Override
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (!this::context.isInitialized) {
            context = parent.context
            // color holds a resource id, so it must be turned into a colour value through the
            // context before painting.
            paint.color = context.resources.getColor(color)
        }

        val left = parent.paddingLeft + dip2px(leftMargin)
        val right = parent.measuredWidth - parent.paddingRight - dip2px(rightMargin)

        val childCount = parent.childCount
        // childCount counts only attached child views. With three children and no bottom line,
        // lines go under children 0 and 1, and the loop stops at i = 2.
        for (i in 0 until childCount) {
            // Skip the line below the last child unless a bottom line is wanted
            if (!isDrawBottomLine and (childCount - i == 1)) {
                break
            }
            val child = parent.getChildAt(i)
            val layoutParams: RecyclerView.LayoutParams = child.layoutParams as RecyclerView.LayoutParams
            // The line starts just below the child's bottom margin, inside the gap that margin
            // leaves.
            val top = child.bottom + layoutParams.bottomMargin
            val bottom = top + height
            c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)
        }
    }
}
