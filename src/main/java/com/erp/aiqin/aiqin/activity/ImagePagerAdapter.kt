package com.erp.aiqin.aiqin.activity

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.velvevo.pub.ImageLoader

/**
 * One ImageView is built and loaded per URL up front, two per URL when there are exactly two URLs,
 * so neighbouring pages never share a view. They are then reused across endless page
 * positions.
 */
class ImagePagerAdapter(val context:Context,val list:List<String>, val PUBLIC_IMAGE_LOADER: ImageLoader):PagerAdapter() {

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    private  var imageViewList:ArrayList<ImageView> = ArrayList()

    init {
        for (url in if (list.size == 2) list + list else list){
            val layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
            val imageView = ImageView(context)
            imageView.layoutParams = layoutParams
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            PUBLIC_IMAGE_LOADER.showImage(context,imageView, url)
            imageViewList.add(imageView)
        }

    }

    /**
     * A single image gets a count of 1, so it cannot be swiped. Any other list gets Int.MAX_VALUE
     * positions to loop through.
     */
    override fun getCount(): Int {
        return if (list.size == 1) {
            1
        } else {
            Int.MAX_VALUE
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Many positions share one view, so it is detached from any old parent before being added.
        // A view can have only one parent. An empty list would make this modulo throw.
        val index = position % imageViewList.size
        val image = imageViewList[index]
        if (image.parent != null) {
            (image.parent as ViewGroup).removeView(image)
        }
        container.addView(image)
        return image
    }

    // 视图在 instantiateItem 中复用，此处不移除
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {

    }
}
