/*
 * Sets spacing for each view type in the ad detail grid. The position lists the activity builds
 * give multi-column products a full outer margin at row edges and half margins between columns.
 * Positions are matched by adapter position, so the lists must be rebuilt whenever the data is.
 */
package com.erp.aiqin.aiqin.activity.mine

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.velvevo.pub.util.dip2px

import java.util.ArrayList

internal class ADDetailDecoration(val lastList: MutableList<Int>, val firstList: MutableList<Int>) : RecyclerView.ItemDecoration() {
    private val mItemSpace = 8f

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val childAdapterPosition = parent.getChildAdapterPosition(view)
        // Types not listed, such as the image row 0, keep zero offsets.
        when (parent.adapter!!.getItemViewType(childAdapterPosition)) {

            1, 2, 5//正常商品的item间距
            -> {
                outRect.left = mItemSpace.dip2px()
                outRect.right = mItemSpace.dip2px()
                outRect.top = mItemSpace.dip2px()
            }
            6, 7//抢购商品的item间距
            -> {
                // Half margins on both sides add up to one full gap between neighboring columns.
                outRect.left = mItemSpace.dip2px() / 2
                outRect.right = mItemSpace.dip2px() / 2
                outRect.top = mItemSpace.dip2px()

                firstList.forEach {
                    if (childAdapterPosition == it) {
                        outRect.left = mItemSpace.dip2px()
                        // This return leaves getItemOffsets itself, so a position found in
                        // firstList never reaches the lastList check.
                        return
                    }
                }
                lastList.forEach {
                    if (childAdapterPosition == it) {
                        outRect.right = mItemSpace.dip2px()
                        return
                    }
                }


            }
            3//热销商品的item间距
            -> {
                outRect.left = mItemSpace.dip2px()
                outRect.right = mItemSpace.dip2px()
            }

            4//正常商品header的item间距
            -> {
                outRect.top = (mItemSpace + 4).dip2px()
                outRect.bottom = 4f.dip2px()
            }
        }
    }
}
