package com.erp.aiqin.aiqin.activity.home.brand

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvevo.pub.util.dip2px

/**
 * Spacing of the brand detail list: the header (CONTROL_VIEW_TYPE_AD) keeps no offset, the
 * half-width product cells (CONTROL_VIEW_TYPE_LIST, 5 of 10 spans) get a gap of ITEM_SPACE above
 * and between them, the left cell of a pair taking the outer margin on its left and the right cell
 * on its right.
 */
internal class ControlDetailDecoration : RecyclerView.ItemDecoration() {
    private val ITEM_SPACE: Float = 8f //dp

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val lp = parent.layoutManager as GridLayoutManager
        // Only the half-width cells (5 of the 10 spans) are spaced.
        if (lp.spanSizeLookup.getSpanSize(position) * 2 == lp.spanCount) {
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
