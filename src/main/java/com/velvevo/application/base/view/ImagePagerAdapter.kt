/*
 * Shows image URLs in a ViewPager as one full-size ImageView per page, and lets the user swipe
 * through them in a loop. Each unbounded pager position is reduced by remainder onto the image
 * list, so pages repeat. Each page loads its URL through imageLoader, with a matching fallback
 * drawable when defaultList has entries. A click on a page reports the image's index in the list.
 */
package com.velvevo.application.base.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.velvevo.pub.ImageLoader

/**
 * ViewPager 的无限循环Adapter
 *
 */
class ImagePagerAdapter(
    val context: Context,
    val list: List<String>,
    /** 加载图片错误/占位的图片 */
    private val defaultList: List<Int>,
    private val imageLoader: ImageLoader,
    private val clickListener: VelveVoADViewPagerClickListener?
) : PagerAdapter() {

    /**
     * 只有一条数据时返回1，没有数据时返回0，否则返回Int.MAX_VALUE以实现无限循环
     * */
    override fun getCount(): Int {
        // With several images the count is effectively endless, so swiping never reaches an edge;
        // one image stays a single still page, and no image gives no page.
        return if(list.size > 1) Int.MAX_VALUE else list.size
    }

    /**
     * 返回索引位置的对象
     * */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Wraps the pager position onto the list: with 3 images, position 7 gives index 1. This
        // only runs when getCount is nonzero, so list is not empty here.
        val currentIndex = position % list.size
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        val mImageView = ImageView(context).apply {
            layoutParams = params
            scaleType = ImageView.ScaleType.FIT_XY
        }

        // defaultList is read with the same wrapped index as list, so when it is non-empty it
        // needs at least as many entries as list. Its entry is passed twice, filling both the
        // error role and the placeholder role.
        if(defaultList.isNullOrEmpty()){
            imageLoader.loadImageOnlyNetwork(context,mImageView,list[currentIndex])
        }else{
            imageLoader.loadImageOnlyNetwork(context,mImageView,list[currentIndex],defaultList[currentIndex],defaultList[currentIndex])
        }
        // The listener gets the wrapped index, which runs from 0 to list.size - 1, and never the
        // raw pager position.
        clickListener?.let { listener ->
            mImageView.setOnClickListener { listener.onClick(currentIndex) }
        }

        container.addView(mImageView)
        return mImageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // instantiateItem returns the ImageView itself, so the object can be removed straight from
        // the container.
        container.removeView(obj as ImageView)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }
}
