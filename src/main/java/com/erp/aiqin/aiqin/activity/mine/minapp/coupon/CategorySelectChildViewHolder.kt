/*
 * Plain holder for a child row's four views, filled after creation; reading a field before
 * assigning it throws.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.coupon

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velvevo.application.base.view.VelveVoImageState

class CategorySelectChildViewHolder {
    lateinit var select: VelveVoImageState
    lateinit var container : LinearLayout
    lateinit var imageView: ImageView
    lateinit var childName : TextView
}
