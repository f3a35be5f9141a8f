/*
 * Shows a banner of images that wraps around. Each image gets one full-size FIT_XY ImageView at
 * construction, loaded through the ImageLoader. These same views are handed out for every pager
 * position by taking the position modulo the view count. Clicks report the image's index in the
 * given list.
 */
package com.erp.aiqin.aiqin.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.velvevo.application.base.view.VelveVoADViewPagerClickListener
import com.velvevo.pub.ImageLoader

class ImagePagerAdapter1 constructor(val context: Context, val list: List<String>,
                                    defaultList: List<Int>,
                                    val imageLoader: ImageLoader,
                                    val clickListener: VelveVoADViewPagerClickListener?) : PagerAdapter() {

    /**
     * Filled once in init and never cleared, so every page reuses one of these views.
     */
    private var imageViewList: ArrayList<ImageView> = ArrayList()

    init {
        // Two images get two views each, so the current page and its two neighbours never share
        // a view.
        (if (list.size == 2) list + list else list).forEachIndexed { i, s ->
            val index = i % list.size
            val imageView = ImageView(this.context)
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            imageView.layoutParams = params
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            if (defaultList.isEmpty()) {
                this.imageLoader.showImage(this.context, imageView, s)
            } else {
                // Passes the default entry at the image's own index twice; otherwise only the URL
                // is given.
                this.imageLoader.showImage(this.context, imageView, s, defaultList[index], defaultList[index])
            }
            if (null != this@ImagePagerAdapter1.clickListener) {
                imageView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        this@ImagePagerAdapter1.clickListener.onClick(index)
                    }
                })
            }
            this.imageViewList.add(imageView)
        }
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun getCount(): Int {
        return if (list.size > 1) {
            // Any count above one becomes Int.MAX_VALUE so the pager can wrap. A single image
            // gives one page with no looping.
            Int.MAX_VALUE
        } else {
            // An empty list gives zero pages.
            list.size
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // For example, with four views, position 10 selects view 2.
        val selectIndex = position % this.imageViewList.size
        val imageView = this.imageViewList[selectIndex]
        // Because a view can sit in only one parent, it is first taken out of the container where
        // it was last shown.
        if (null != imageView.parent) {
            val viewParent  = imageView.parent
            (viewParent  as ViewGroup).removeView(imageView)
        }
        container.addView(imageView)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Image views are kept and reused, so nothing is removed here.
    }
}
