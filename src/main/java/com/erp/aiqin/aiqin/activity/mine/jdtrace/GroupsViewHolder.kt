package com.erp.aiqin.aiqin.activity.mine.jdtrace

import android.widget.ImageView
import android.widget.TextView

/**
 * Holds view references; each lateinit field must be assigned before it is read, or Kotlin throws.
 */
class GroupsViewHolder {
    lateinit var parentCode: TextView
    lateinit var parentName: TextView
    lateinit var imageView: ImageView
    lateinit var categoryAll: TextView
}
