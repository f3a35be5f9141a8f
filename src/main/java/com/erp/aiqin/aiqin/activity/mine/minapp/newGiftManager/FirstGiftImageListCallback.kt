/*
 * Handles the image page for the first slot. A non-empty list goes to changeGiftImage1List, whose
 * selection callback stores the chosen url and background color on the activity, loads the image
 * into gift_project_image1 and tints gift_show_cl.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.newGiftManager

import android.graphics.Color
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.velvevo.business.erp.GiftImageBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.util.changeGiftImage1List

internal class FirstGiftImageListCallback(private val listener: FirstGiftImageClickListener) :
    (PageBean<GiftImageBean>) ->Unit {

    override fun invoke(data: PageBean<GiftImageBean>) {
        // An empty page does nothing and leaves the current image and color in place.
        if (data.datas.size > 0) {
            changeGiftImage1List(listener.activity,data.datas!!.toMutableList(),{
                try {
                    listener.activity.showUrl1 = it.url
                    listener. activity.bgColor = it.bgColor
                    PUBLIC_IMAGE_LOADER.showImage(
                        listener.activity,
                        listener.activity.findViewById<ImageView>(R.id.gift_project_image1),
                        listener.activity.showUrl1
                    )
                    // parseColor throws on a null or malformed color string. The catch stops that
                    // from crashing, but the url has already been stored and shown.
                    listener.activity.findViewById<ConstraintLayout>(R.id.gift_show_cl).setBackgroundColor(Color.parseColor("${listener.activity.bgColor}"))

                }catch (ex:Exception){}

            })


        }

    }

}
