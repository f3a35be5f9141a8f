/*
 * Holds the name text, icon and container views of one child row; each must be assigned before it
 * is read.
 */
package com.erp.aiqin.aiqin.activity.mine.selfProInput

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

internal class SelfChildViewHolder {
    lateinit var childName: TextView
    lateinit var imageView: ImageView
    lateinit var container: LinearLayout

}
