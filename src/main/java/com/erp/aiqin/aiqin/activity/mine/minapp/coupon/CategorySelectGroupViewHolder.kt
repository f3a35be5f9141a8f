/*
 * Holds the three views of one category group row; each lateinit field must be assigned before it
 * is read.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.coupon

import android.widget.ImageView
import android.widget.TextView
import com.velvevo.application.base.view.VelveVoImageState

internal class CategorySelectGroupViewHolder {
    lateinit var select: VelveVoImageState
    lateinit var parentName: TextView
    lateinit var imageView: ImageView
}
