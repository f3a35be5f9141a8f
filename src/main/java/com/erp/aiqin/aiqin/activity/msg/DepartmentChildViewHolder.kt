/*
 * Groups the views of one department child row; they are filled after inflation and kept as the
 * row's tag.
 */
package com.erp.aiqin.aiqin.activity.msg

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.velvevo.application.base.view.VelveVoImageState

/**
 * Lateinit fields; reading one before assignment throws UninitializedPropertyAccessException.
 */
internal class DepartmentChildViewHolder {
    lateinit var select: VelveVoImageState
    lateinit var imageView: ImageView
    lateinit var childName: TextView
    /**
     * The adapter adds the nested category rows to this container.
     */
    lateinit var container: LinearLayout
    lateinit var categoryAll: TextView
}
