/*
 * Caches a child row's three text views; reading one unassigned throws.
 */
package com.erp.aiqin.aiqin.activity.mine.jdtrace

import android.widget.TextView

class ChildsViewHolder {
    lateinit var childCode: TextView
    lateinit var childName: TextView
    lateinit var categoryAll: TextView
}
