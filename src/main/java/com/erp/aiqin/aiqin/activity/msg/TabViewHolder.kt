/*
 * Looks up the title and status text views of one tab view once, so callers can set them directly.
 */
package com.erp.aiqin.aiqin.activity.msg

import android.view.View
import android.widget.TextView

import com.erp.aiqin.aiqin.R

class TabViewHolder(tabView: View) {
    var tvTabName: TextView
    var tvTabStatus: TextView
    init {
        tvTabName = tabView.findViewById<View>(R.id.tab_title) as TextView
        tvTabStatus = tabView.findViewById<View>(R.id.msg_status) as TextView

    }
}
