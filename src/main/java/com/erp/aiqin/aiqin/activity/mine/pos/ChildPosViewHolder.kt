/*
 * Keeps lateinit references to one second-level row's views so they are found once and reused.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.velvevo.application.base.view.VelveVoImageState

/*<-- ChildPosViewHolder START-->*/
class ChildPosViewHolder  {

        /**二级*/
        lateinit var container: LinearLayout

        /**显示的View*/
        lateinit var imageView: ImageView

        /**子项名称*/
        lateinit var childName: TextView

        /**
         * Reading this before it is assigned throws UninitializedPropertyAccessException, as with
         * each lateinit field here.
         */
        lateinit var select: VelveVoImageState
    }
/*<-- ChildPosViewHolder END-->*/
