/*
 * Shows one image of a list in a stretched ImageView; tapping it opens ImageActivity on the second
 * list, starting at the same position.
 */
package com.erp.aiqin.aiqin.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.activity.ImageActivity

class MixtureImageFragment : VelveVoFragment() {

    /**
     * minImgList, maxImgList and index are set by the owner before the view is created. Both lists
     * are read at the same index, so they are expected to line up.
     */
    internal lateinit var minImgList : ArrayList<String>
    internal lateinit var maxImgList : ArrayList<String>
    internal var index = 0
    internal lateinit var imageView : ImageView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        imageView = ImageView(activity)
        imageView?.let {
            it.scaleType = ImageView.ScaleType.FIT_XY
            showImage()
        }

        return imageView
    }

    internal fun showImage(){
        // Without minImgList, the view stays empty and gets no click handler. Once minImgList is
        // set, maxImgList must be set too, since the click reads it.
        if(::minImgList.isInitialized){
            val url = minImgList[index]
            PUBLIC_IMAGE_LOADER.showImage(activity, imageView, url)
            imageView.setOnClickListener {
                val bundle = Bundle()
                // ImageActivity receives the full list under "imageUrls" and starts at
                // "currentItem".
                bundle.putStringArrayList("imageUrls", maxImgList)
                bundle.putInt("currentItem", index)
                jumpNewPage(activity, ImageActivity::class.java, bundle)
            }
        }

    }
}
