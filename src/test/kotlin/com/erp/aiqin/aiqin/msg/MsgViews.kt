package com.erp.aiqin.aiqin.msg

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.erp.aiqin.aiqin.waitUntil

/** Small view look-ups for the msg tests. */
internal fun <T : View> Activity.viewsOf(type: Class<T>): List<T> = window.decorView.viewsOf(type)

/** The shown views of [type] under this view. */
internal fun <T : View> View.viewsOf(type: Class<T>): List<T> {
    val out = ArrayList<T>()
    fun walk(v: View) {
        if (!v.isShown) return
        if (type.isInstance(v)) out.add(type.cast(v)!!)
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(this)
    return out
}

/** Waits until a shown TextView has [text], then returns it. */
internal fun Activity.waitForText(text: String): TextView {
    waitUntil { viewsOf(TextView::class.java).any { it.text.toString() == text } }
    return viewsOf(TextView::class.java).first { it.text.toString() == text }
}

/** The row of a shown list that holds [view]. */
internal fun rowOf(view: View): View {
    var v: View = view
    while (v.parent !is RecyclerView) v = v.parent as View
    return v
}

/**
 * Lays out the lists under [root] that the placeholder layouts leave 0 px high (e.g. the mall order and
 * product lists), so their rows are bound and shown as on a device.
 */
internal fun layOutLists(root: View) {
    for (rv in root.viewsOf(RecyclerView::class.java)) {
        if (rv.height > 0) continue
        val w = View.MeasureSpec.makeMeasureSpec(rv.width.coerceAtLeast(320), View.MeasureSpec.EXACTLY)
        rv.measure(w, View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        rv.layout(rv.left, rv.top, rv.left + rv.measuredWidth, rv.top + 2000)
    }
}
