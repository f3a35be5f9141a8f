/*
 * Caches a category child row's views for reuse in getChildView.
 */
package com.erp.aiqin.aiqin.activity

import android.widget.TextView

internal class ChildViewHolder {
    lateinit var childCode: TextView
    lateinit var childName: TextView
    lateinit var categoryAll: TextView
}
