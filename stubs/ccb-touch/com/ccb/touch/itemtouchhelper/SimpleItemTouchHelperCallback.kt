// Stand-in for the com.ccb.touch drag-to-sort list library (adapter + itemtouchhelper): not served
// by the registries here. Only the members the app calls.
package com.ccb.touch.itemtouchhelper

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.ccb.touch.adapter.CommonAdapter
import com.ccb.touch.adapter.CommonHolder

/**
 * Vertical drag-to-sort for a [CommonAdapter]: no swipe, and no long-press start (a drag starts
 * through ItemTouchHelper.startDrag). A move goes to the adapter's onItemMove; the dragged row's
 * ItemTouchHelperViewHolder hears onItemSelected when picked up and onItemClear when dropped.
 */
class SimpleItemTouchHelperCallback(private val adapter: CommonAdapter<*>) : ItemTouchHelper.Callback() {

    override fun isLongPressDragEnabled(): Boolean = false

    override fun isItemViewSwipeEnabled(): Boolean = false

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = adapter.onItemMove(viewHolder.adapterPosition, target.adapterPosition)

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder is CommonHolder) {
            viewHolder.onItemTouchListener?.onItemSelected()
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        if (viewHolder is CommonHolder) {
            viewHolder.onItemTouchListener?.onItemClear()
        }
    }
}
