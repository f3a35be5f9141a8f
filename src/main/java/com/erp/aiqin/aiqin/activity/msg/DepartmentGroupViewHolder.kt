/*
 * Holds the four views of one department group row: an image, two labels and a selection-state
 * view.
 */
package com.erp.aiqin.aiqin.activity.msg

import android.widget.ImageView
import android.widget.TextView
import com.velvevo.application.base.view.VelveVoImageState

internal class DepartmentGroupViewHolder {
    lateinit var imageView:ImageView
    lateinit var categoryAll:TextView
    lateinit var parentName:TextView
    lateinit var select:VelveVoImageState
}
