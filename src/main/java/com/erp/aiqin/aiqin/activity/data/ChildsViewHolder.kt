/*
 * Caches a child row's two text views; reading one before assignment throws.
 */
package com.erp.aiqin.aiqin.activity.data

import android.widget.TextView

class ChildsViewHolder {
    lateinit var categoryAll: TextView
    lateinit var childName: TextView
}
