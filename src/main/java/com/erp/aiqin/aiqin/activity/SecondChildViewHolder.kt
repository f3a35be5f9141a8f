/*
 * Caches the three text views of one child row for reuse.
 */
package com.erp.aiqin.aiqin.activity

import android.widget.TextView

internal class SecondChildViewHolder {
    lateinit var categoryAll: TextView
    lateinit var childCode: TextView
    lateinit var childName: TextView
}
