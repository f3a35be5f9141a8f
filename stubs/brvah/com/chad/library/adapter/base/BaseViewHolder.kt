// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base): 2.x is not served by
// the registries here (Maven Central has 3.x/4.x, whose convert and BaseViewHolder differ). Only the
// members the app calls.
package com.chad.library.adapter.base

import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** A row of a [BaseQuickAdapter]; its setters find the view by id and return the holder for chaining. */
open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val views = SparseArray<View>()

    private fun <V : View> view(viewId: Int): V {
        var view = views.get(viewId)
        if (view == null) {
            view = itemView.findViewById(viewId)
            views.put(viewId, view)
        }
        @Suppress("UNCHECKED_CAST")
        return view as V
    }

    fun setText(viewId: Int, value: CharSequence?): BaseViewHolder {
        view<TextView>(viewId).text = value
        return this
    }

    fun setTextColor(viewId: Int, textColor: Int): BaseViewHolder {
        view<TextView>(viewId).setTextColor(textColor)
        return this
    }

    fun setImageResource(viewId: Int, imageResId: Int): BaseViewHolder {
        view<ImageView>(viewId).setImageResource(imageResId)
        return this
    }
}
