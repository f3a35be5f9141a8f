package com.erp.aiqin.aiqin.activity.mine.selfProInput

import android.widget.ImageView
import android.widget.TextView

/**
 * Holds the views of one group row. Each lateinit field must be assigned before it is read.
 */
internal class SelfGroupViewHolder {
    lateinit var parentName: TextView
    lateinit var imageView: ImageView
}
