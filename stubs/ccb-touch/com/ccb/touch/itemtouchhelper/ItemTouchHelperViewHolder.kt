// Stand-in for the com.ccb.touch drag-to-sort list library (adapter + itemtouchhelper): not served
// by the registries here. Only the members the app calls.
package com.ccb.touch.itemtouchhelper

/** Told when its row is picked up for dragging and when it is dropped. */
interface ItemTouchHelperViewHolder {
    fun onItemSelected()
    fun onItemClear()
}
