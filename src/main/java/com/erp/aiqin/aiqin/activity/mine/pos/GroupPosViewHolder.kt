/*
 * Keeps lateinit references to one parent row's image, name and select views so they are found
 * once and reused.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.widget.ImageView
import android.widget.TextView

import com.velvevo.application.base.view.VelveVoImageState

/*<-- GroupPosViewHolder START-->*/
 class GroupPosViewHolder {
        /**显示的View*/
        lateinit var imageView: ImageView

        /**父项名称*/
        lateinit var parentName: TextView

         /**
          * Must be assigned before use; an early read throws UninitializedPropertyAccessException.
          */
         lateinit var select: VelveVoImageState

    }
/*<-- GroupPosViewHolder END-->*/
