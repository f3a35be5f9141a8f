package com.erp.aiqin.aiqin.pos


/** Row [position] of the list as its own adapter binds it (Robolectric lays lists out lazily). */
fun androidx.recyclerview.widget.RecyclerView.row(position: Int): android.view.View {
    @Suppress("UNCHECKED_CAST")
    val a = adapter as androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>
    val holder = a.createViewHolder(this, a.getItemViewType(position))
    a.bindViewHolder(holder, position)
    return holder.itemView
}

/** The non-blank texts inside [view]. */
fun textsIn(view: android.view.View): List<String> {
    val out = ArrayList<String>()
    fun walk(v: android.view.View) {
        if (v is android.widget.TextView && v.text.isNotBlank()) out.add(v.text.toString())
        if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(view)
    return out
}
