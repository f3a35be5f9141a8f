/*
 * Adds gaps around the cells of a GridLayoutManager home list, choosing them by each position's
 * span size: 20 marks banners, 10 products and 5 brand cells, and any other span gets no offset.
 * The caller supplies the three index lists, which mark product positions that keep the wide left
 * gap and brand positions that start or end a row. These lists must match the adapter's current
 * positions.
 */
package com.erp.aiqin.aiqin.fragment

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvevo.pub.util.dip2px

/**
 * 说明： 热卖推荐列表中商品的间隔处理
 */
internal class HomeProductDecoration(
    val proIndexList: ArrayList<Int>,
    val brandFirstIndexList: ArrayList<Int>,
    val brandLastIndexList: ArrayList<Int>
) : RecyclerView.ItemDecoration() {

    /**
     * The value is in dp and converted through dip2px at each use, giving a 6dp full gap and a 3dp
     * half gap.
     */
    private val ITEM_SPACE = 6f
    /**
     * Positions below this index keep zero offsets. A banner at exactly this index also gets top
     * spacing.
     */
    var start = 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // A view being removed can report NO_POSITION (-1), which fails the check while start is 0
        // or more.
        val position = parent.getChildAdapterPosition(view)
        if (position >= start) {
            // This cast throws unless the list uses a GridLayoutManager.
            val layoutManager = parent.layoutManager as GridLayoutManager
            val spanSizeLookup = layoutManager.spanSizeLookup
            val spanSize = spanSizeLookup.getSpanSize(position)
            when (spanSize) {
                20   -> {// 横幅
                    if (position == start){
                        outRect.top = ITEM_SPACE.dip2px()
                    }
                    outRect.bottom = ITEM_SPACE.dip2px()
                }
                10   -> {// 商品
                    outRect.left = ITEM_SPACE.dip2px()
                    outRect.right = ITEM_SPACE.dip2px()
                    outRect.bottom = ITEM_SPACE.dip2px()
                    // Listed products get 6dp left and 3dp right, and every other product gets 3dp
                    // left and 6dp right, so two neighbours are separated by 3+3 = 6dp.
                    for (x in proIndexList){
                        if (position==x){
                            outRect.right = (ITEM_SPACE/2).dip2px()
                            return
                        }
                    }
                    outRect.left = (ITEM_SPACE/2).dip2px()
                }
                5    -> {// 品牌推荐
                    outRect.left = (ITEM_SPACE/2).dip2px()
                    outRect.right = (ITEM_SPACE/2).dip2px()
                    outRect.bottom = ITEM_SPACE.dip2px()
                    // Brand cells default to 3dp on each side. A position found in both lists gets
                    // only the first-cell widening, because of the early return.
                    for (x in brandFirstIndexList){
                        if (position==x){
                            outRect.left = ITEM_SPACE.dip2px()
                            return
                        }
                    }
                    for (x in brandLastIndexList){
                        if (position==x){
                            outRect.right = ITEM_SPACE.dip2px()
                            return
                        }
                    }
                }
            }
        }
    }
}
