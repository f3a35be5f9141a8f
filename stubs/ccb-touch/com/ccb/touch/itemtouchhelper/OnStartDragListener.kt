// Stand-in for the com.ccb.touch drag-to-sort list library (adapter + itemtouchhelper): not served
// by the registries here. Only the members the app calls.
package com.ccb.touch.itemtouchhelper

import androidx.recyclerview.widget.RecyclerView

/** Asked to start dragging a row, e.g. when its drag handle is pressed. */
fun interface OnStartDragListener {
    fun onStartDrag(viewHolder: RecyclerView.ViewHolder?)
}
