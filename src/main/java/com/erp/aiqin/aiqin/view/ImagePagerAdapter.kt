/*
 * Builds a looping image banner. One ImageView is made per image up front, loaded through the
 * ImageLoader and wired to report clicks by image index. The pager reuses these views for every
 * position: with more than one image the count is Int.MAX_VALUE, and a position maps to a view by
 * modulo.
 */
package com.erp.aiqin.aiqin.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.velvevo.pub.ImageLoader

class ImagePagerAdapter constructor(val context: Context, val list: List<String>,
                                    defaultList: List<Int>,
                                    val imageLoader: ImageLoader,
                                    val clickListener: VelveVoADViewPagerClickListener?) : PagerAdapter() {

    /**
     * Holds the views for the adapter's whole life; instantiateItem only moves them between
     * parents.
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
                // The default entry at the same index is passed twice to the loader.
                this.imageLoader.showImage(this.context, imageView, s, defaultList[index], defaultList[index])
            }
            if (null != this@ImagePagerAdapter.clickListener) {
                imageView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        this@ImagePagerAdapter.clickListener.onClick(index)
                    }
                })
            }
            this.imageViewList.add(imageView)
        }
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun getCount(): Int {
        // An empty list gives zero pages and a single image gives one.
        return if (list.size > 1) {
            Int.MAX_VALUE
        } else {
            list.size
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // For example, position 7 with three views picks view 1.
        val selectIndex = position % this.imageViewList.size
        val imageView = this.imageViewList[selectIndex]
        // A view can have only one parent, so it is detached from wherever it was last shown
        // before being added.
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
