package com.erp.aiqin.aiqin.msg

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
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

/** The page of [screen]'s pager whose argument [key] is [value]. */
internal fun page(screen: FragmentActivity, key: String, value: String): Fragment =
    screen.supportFragmentManager.fragments.first { it.arguments?.getString(key) == value }
