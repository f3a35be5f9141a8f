/*
 * Handles the image page for the second slot. A non-empty list goes to changeGiftImage2List, and
 * the chosen item's url is stored on the activity and loaded into gift_project_image2.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.newGiftManager

import android.widget.ImageView

import com.velvevo.business.erp.GiftImageBean
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.bean.PageBean
import com.erp.aiqin.aiqin.util.changeGiftImage2List

internal class SecondGiftImageListCallback(private val listener: SecondGiftImageClickListener) :
    (PageBean<GiftImageBean>) ->Unit {

    override fun invoke(data: PageBean<GiftImageBean>) {
        if (data.datas.size>0) {
            changeGiftImage2List(listener.activity,data.datas!!,{
                // Unlike the first slot, no background color is applied here and no exception is
                // caught.
                listener.activity.showUrl2 = it.url
                PUBLIC_IMAGE_LOADER.showImage(
                    listener.activity,
                    listener.activity.findViewById<ImageView>(R.id.gift_project_image2),
                    listener.activity.showUrl2
                )
            })

        }
    }
}
