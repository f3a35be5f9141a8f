/*
 * Holds a group row's views; each lateinit field throws if read before assignment.
 */
package com.erp.aiqin.aiqin.activity

import android.widget.ImageView
import android.widget.TextView

class GroupViewHolder {
    lateinit var parentCode: TextView
    lateinit var categoryAll: TextView
    lateinit var parentName: TextView
    lateinit var imageView: ImageView
}
