/*
 * Opens ImageActivity from the given Activity on each click. The images are productBean.imgArr,
 * filtered by filterMinUrlList and handed over in a new Bundle.
 */
package com.erp.aiqin.aiqin.activity.mine.selfProInput

import android.app.Activity
import android.os.Bundle
import android.view.View

import com.velvevo.business.erp.ProductValidBean
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.activity.ImageActivity
import com.erp.aiqin.aiqin.util.filterMinUrlList

/**
 * The clicked view v is ignored. The images come only from the productBean and Activity given when
 * the listener is built.
 */
class ImagePreviewStrClickListener(private val productBean: ProductValidBean, private val activity: Activity): View.OnClickListener {
        override fun onClick(v: View?) {
            // Same as ImagePreviewClickListener: filtered URLs under "imageUrls", starting at
            // index 0.
            val mBundle = Bundle()
            val imageUrlList = filterMinUrlList(productBean.imgArr)
            mBundle.putStringArrayList("imageUrls", imageUrlList)
            mBundle.putInt("currentItem", 0)
            jumpNewPage(activity, ImageActivity::class.java, mBundle)
        }
    }
