/*
 * Holds one group row's three views; each field must be assigned before it is read, or lateinit
 * throws.
 */
package com.erp.aiqin.aiqin.activity.data

import android.widget.ImageView
import android.widget.TextView

class GroupsViewHolder {
    lateinit var parentName:TextView
    lateinit var categoryAll:TextView
    lateinit var imageView:ImageView
}
