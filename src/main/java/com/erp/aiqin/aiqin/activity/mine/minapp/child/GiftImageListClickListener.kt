/*
 * On click, fetches a gift image list through the activity's presenter and, if it is non-empty,
 * opens a picker on a mutable copy. The picked item's url and bgColor go onto the activity; the
 * url is loaded into gift_project_image1 and a non-empty color paints gift_show_cl.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.child

import android.graphics.Color
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.changeGiftImage1List

class GiftImageListClickListener(private val childActivity: ChildCreateActivity): View.OnClickListener {
    override fun onClick(view: View) {
        childActivity.mChildPresenter.getGiftImageList("https://api.example/api/marketactivity/fcbapp/img/list","3") {
            if (it.datas.size > 0){
                changeGiftImage1List(childActivity, it.datas.toMutableList()) {
                    try {
                        childActivity.showUrl1 = it.url
                        // A null bgColor is kept as empty so the check below skips painting.
                        childActivity.bgColor = it.bgColor ?: ""
                        PUBLIC_IMAGE_LOADER.showImage(childActivity, childActivity.findViewById(R.id.gift_project_image1), childActivity.showUrl1)
                        if (!childActivity.bgColor.isNullOrEmpty()) {
                            // parseColor throws on an unreadable color, after the image is already
                            // shown.
                            childActivity.findViewById<ConstraintLayout>(R.id.gift_show_cl)
                                    .setBackgroundColor(Color.parseColor(childActivity.bgColor.toString()))
                        }
                    } catch (exception: Exception) {
                        // Invalid image or color data is ignored
                    }

                }
            }
        }
    }
}
