/*
 * Click handler that removes the code at a fixed position from the shared list, then passes the
 * shortened list, the container and the text view to updateView.
 */
package com.erp.aiqin.aiqin.util

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import java.util.ArrayList

class UniqueCodeRemoveListener(private val index: Int,private val context: Context, private val uniqueCodeList: ArrayList<String>, private val container: LinearLayout, private val unicodeTv: TextView): View.OnClickListener {
    override fun onClick(v: View) {
        // The index is fixed when the listener is built, so the list must still have that position
        // when the click arrives.
        uniqueCodeList.removeAt(index)
        updateView(uniqueCodeList, context, container, unicodeTv)
    }
}
