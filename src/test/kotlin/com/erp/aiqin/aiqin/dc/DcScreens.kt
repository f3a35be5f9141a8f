package com.erp.aiqin.aiqin.dc

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.erp.aiqin.aiqin.waitUntil

/** The RecyclerView inside [root] (a VelveVoRecyclerView wraps one), or [root] itself. */
fun recyclerIn(root: View): RecyclerView {
    if (root is RecyclerView) return root
    if (root is ViewGroup) for (i in 0 until root.childCount) {
        val found = runCatching { recyclerIn(root.getChildAt(i)) }.getOrNull()
        if (found != null) return found
    }
    throw NoSuchElementException("no RecyclerView")
}

/** Waits until the list shows [count] rows or more, lays it out, and returns it. */
fun rowsOf(activity: Activity, id: Int, count: Int = 1): RecyclerView = rowsOf(activity.window.decorView, id, count)

/** The same within [root], e.g. a fragment's view. */
fun rowsOf(root: View, id: Int, count: Int = 1): RecyclerView {
    val list = recyclerIn(root.findViewById(id))
    waitUntil { (list.adapter?.itemCount ?: 0) >= count }
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 1920)
    return list
}

/** Presses the row at [position] as a person would. */
fun clickRow(activity: Activity, id: Int, position: Int = 0) {
    rowsOf(activity, id, position + 1).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
}

/** A view in row [position] of the list. */
fun <T : View> rowView(activity: Activity, id: Int, position: Int, viewId: Int): T =
    rowsOf(activity, id, position + 1).findViewHolderForAdapterPosition(position)!!.itemView.findViewById(viewId)

/** A view in row [position] of the list within [root]. */
fun <T : View> rowView(root: View, id: Int, position: Int, viewId: Int): T =
    rowsOf(root, id, position + 1).findViewHolderForAdapterPosition(position)!!.itemView.findViewById(viewId)
