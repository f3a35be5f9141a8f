/*
 * Caches the arrow image and three text views of one group row for reuse.
 */
package com.erp.aiqin.aiqin.activity

import android.widget.ImageView
import android.widget.TextView

internal class SecondGroupViewHolder {
    lateinit var categoryAll: TextView
    lateinit var imageView: ImageView
    lateinit var parentCode: TextView
    lateinit var parentName: TextView
}
