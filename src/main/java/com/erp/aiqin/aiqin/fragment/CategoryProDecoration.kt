/*
 * Adds horizontal gaps between single-span cells of a GridLayoutManager list laid out three to a
 * row in two runs, a category run and a brand run. The owner sets the size of each run in
 * catrgoryLength and brandLength. getItemOffsets asks isLeft and isMid where a cell sits in its
 * row and pads the cell's inner sides.
 */
package com.erp.aiqin.aiqin.fragment

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvevo.pub.util.dip2px

internal class CategoryProDecoration : RecyclerView.ItemDecoration() {
    /**
     * Half of this, 3 dp converted by dip2px, goes on each side of a cell boundary, which gives a
     * 6 dp gap.
     */
    private val ITEM_SPACE: Float = 6f //dp

    var catrgoryLength: Int = 0
    var brandLength: Int = 0


    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        // Position 0 and any cell spanning more than one column get no offsets.
        if (position > 0) {
            val lp = parent.layoutManager as GridLayoutManager
            if (lp.spanSizeLookup.getSpanSize(position) == 1) {
                when {
                    isLeft(position) -> {
                        outRect.right = (ITEM_SPACE / 2).dip2px()
                    }
                    isMid(position) -> {
                        outRect.right = (ITEM_SPACE / 2).dip2px()
                        outRect.left = (ITEM_SPACE / 2).dip2px()
                    }
                    else -> {
                        outRect.left = (ITEM_SPACE / 2).dip2px()
                    }
                }
            }
        }
    }

    private fun isLeft(position: Int): Boolean {

        //人群
        if (position > 0 && position <= (catrgoryLength - 1) && position % 3 == 1) {
            return true
        }
        //品牌
        if (position > catrgoryLength && position <= catrgoryLength + brandLength && (position - catrgoryLength) % 3 == 1) {
            return true
        }
        return false
    }

    private fun isMid(position: Int): Boolean {
        //人群
        if (position > 0 && position <= (catrgoryLength - 1) && position % 3 == 2) {
            return true
        }
        //品牌
        if (position > catrgoryLength && position <= catrgoryLength + brandLength && (position - catrgoryLength) % 3 == 2) {
            return true
        }
        return false

    }


}
