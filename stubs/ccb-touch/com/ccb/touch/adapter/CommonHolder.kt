// Stand-in for the com.ccb.touch drag-to-sort list library (adapter + itemtouchhelper): not served
// by the registries here. Only the members the app calls.
package com.ccb.touch.adapter

import android.util.SparseArray
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ccb.touch.itemtouchhelper.ItemTouchHelperViewHolder

/** A row of a [CommonAdapter]: finds its views by id (cached) and keeps its drag listener. */
class CommonHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val views = SparseArray<View>()

    var onItemTouchListener: ItemTouchHelperViewHolder? = null
        private set

    fun getView(viewId: Int): View {
        var view = views.get(viewId)
        if (view == null) {
            view = itemView.findViewById(viewId)
            views.put(viewId, view)
        }
        return view
    }

    fun setText(viewId: Int, text: CharSequence?): CommonHolder {
        (getView(viewId) as TextView).text = text
        return this
    }

    fun setOnItemTouchListener(listener: ItemTouchHelperViewHolder) {
        onItemTouchListener = listener
    }
}
