package com.velvevo.application.base.view.recycler.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvevo.pub.util.dip2px

/**
 * space (dp) between neighbouring items of a linear list, along its orientation (right of each
 * item in a horizontal list, below it in a vertical one); none after the last item.
 */
class SpaceLinearLayoutDecoration(val space: Float = 10F) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION || position == state.itemCount - 1) {
            return
        }
        val layoutManager = parent.layoutManager
        if (layoutManager is LinearLayoutManager && layoutManager.orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.right = dip2px(space)
        } else {
            outRect.bottom = dip2px(space)
        }
    }
}
