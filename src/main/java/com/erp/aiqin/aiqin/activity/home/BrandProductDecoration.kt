package com.erp.aiqin.aiqin.activity.home

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvevo.pub.util.dip2px

/**
 * Spacing of the brand product grid: position 0 is the full-width ad, positions 1 until length are
 * two-column product cells. The left cell of a row keeps 6dp on its left and half the gap on its
 * right, the right cell the other way round, so neighbours end up 6dp apart.
 */
internal class BrandProductDecoration : RecyclerView.ItemDecoration() {
    private val ITEM_SPACE: Float = 6f //dp

    private var length: Int = 0

    fun setLength(length: Int) {
        this.length = length
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        if (position in 1 until length) {
            val lp = parent.layoutManager as GridLayoutManager
            if (lp.spanSizeLookup.getSpanSize(position) == 1) {
                outRect.top = ITEM_SPACE.dip2px()
                if (lp.spanSizeLookup.getSpanIndex(position, lp.spanCount) == 0) {
                    outRect.left = ITEM_SPACE.dip2px()
                    outRect.right = (ITEM_SPACE / 2).dip2px()
                } else {
                    outRect.left = (ITEM_SPACE / 2).dip2px()
                    outRect.right = ITEM_SPACE.dip2px()
                }
            }
        }
    }
}
