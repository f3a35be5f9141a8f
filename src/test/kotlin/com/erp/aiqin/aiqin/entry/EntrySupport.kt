package com.erp.aiqin.aiqin.entry

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.waitUntil
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Starts [cls] as the app would, with [intent]'s extras, and lets its first requests come back. */
fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent()): T {
    val activity = Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get()
    waitUntil { true }
    return activity
}

/** The text of the latest toast: the app's showToast puts it in a custom view. */
fun lastToast(): String? {
    val toast = ShadowToast.getLatestToast() ?: return null
    toast.view?.findViewById<TextView>(R.id.toast_name)?.let { return it.text.toString() }
    return ShadowToast.getTextOfLatestToast()
}

/** The class of the next screen the app asked to start, or null. */
fun nextScreen(): String? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className

/** Lays out [list] at phone size and returns its row showing [text], for a finger to tap. */
fun rowWith(list: RecyclerView, text: String): View {
    val count = list.adapter?.itemCount ?: 0
    for (position in 0 until maxOf(count, 1)) {
        list.scrollToPosition(position)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        for (i in 0 until list.childCount) {
            val row = list.getChildAt(i)
            if (textsUnder(row).any { it.contains(text) }) return row
        }
    }
    error("no row shows $text among $count items")
}

/** Presses the confirm button of the app's message dialog (createMsgDialog) now on screen. */
fun confirmDialog() {
    val dialog = ShadowDialog.getLatestDialog()!!
    dialog.findViewById<View>(R.id.dialog_confirm).performClick()
}

/** The visible texts under [view]. */
fun textsUnder(view: View): List<String> {
    val out = ArrayList<String>()
    fun walk(v: View) {
        if (v.visibility != View.VISIBLE) return
        if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(view)
    return out
}
