package com.erp.aiqin.aiqin.dc

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.erp.aiqin.aiqin.layOut
import com.erp.aiqin.aiqin.recyclerIn
import com.erp.aiqin.aiqin.textsUnder
import com.erp.aiqin.aiqin.waitUntil

/**
 * Waits until the list [id] of [activity] shows [text]. The PDA lists add a load-more footer row, so a row count alone
 * does not tell that the first page has come back.
 */
fun waitForRow(activity: Activity, id: Int, text: String) = waitForRow(activity.window.decorView, id, text)

/** Waits until the list [id] within [root] shows [text], and returns the list. */
fun waitForRow(root: View, id: Int, text: String): RecyclerView {
    val list = recyclerIn(root.findViewById(id))
    waitUntil { textsUnder(layOut(list)).any { it.contains(text) } }
    return list
}
