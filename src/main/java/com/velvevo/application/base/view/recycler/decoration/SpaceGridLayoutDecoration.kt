package com.velvevo.application.base.view.recycler.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvevo.pub.util.dip2px

/**
 * Even spacing for a grid: space (dp) between neighbouring cells and rows, and the same space on
 * each outer edge whose flag is true. Under a layout manager other than GridLayoutManager the
 * list counts as one column.
 */
class SpaceGridLayoutDecoration(
    val space: Float = 10F,
    val isLeft: Boolean = true,
    val isTop: Boolean = true,
    val isRight: Boolean = true,
    val isBottom: Boolean = true
) : RecyclerView.ItemDecoration() {

    /**
     * Default space, with the given edges; the bottom edge keeps its spacing.
     */
    constructor(isLeft: Boolean, isTop: Boolean, isRight: Boolean) : this(10F, isLeft, isTop, isRight)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        val itemCount = state.itemCount
        val s = dip2px(space)
        val layoutManager = parent.layoutManager
        val spanCount: Int
        val column: Int
        val row: Int
        val lastRow: Int
        if (layoutManager is GridLayoutManager) {
            spanCount = layoutManager.spanCount
            val lookup = layoutManager.spanSizeLookup
            column = lookup.getSpanIndex(position, spanCount)
            row = lookup.getSpanGroupIndex(position, spanCount)
            lastRow = lookup.getSpanGroupIndex(itemCount - 1, spanCount)
        } else {
            spanCount = 1
            column = 0
            row = position
            lastRow = itemCount - 1
        }
        // Each cell gets the same share of the row's horizontal spacing: for a left offset l(c)
        // and right offset r(c), l(0) is the left edge, r(c) + l(c + 1) = s and r(last) is the
        // right edge.
        val edgeLeft = if (isLeft) s else 0
        val edgeRight = if (isRight) s else 0
        val share = ((spanCount - 1) * s + edgeLeft + edgeRight) / spanCount
        val left = edgeLeft + column * (s - share)
        outRect.left = left
        outRect.right = share - left
        outRect.top = if (row == 0) (if (isTop) s else 0) else s
        outRect.bottom = if (row == lastRow && isBottom) s else 0
    }
}
