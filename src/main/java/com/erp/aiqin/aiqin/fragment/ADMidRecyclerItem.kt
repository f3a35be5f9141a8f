/*
 * Binds list items whose type is 2 into a mid-page ad slot. If the item has material URLs, the
 * pager is shown, sized from the first URL, and filled with every URL. Otherwise only the static
 * image view is shown. Tapping a page passes the imgList entry at the same position to
 * HomeFragment.startActivityForEventType. Any exception while binding prints its trace and deletes
 * materials.txt under PUBLIC_DOWNLOAD_PATH. getItemViewType returns the same 2 that isForViewType
 * checks, so the adapter pairs this layout with these items.
 */
package com.erp.aiqin.aiqin.fragment

import android.view.View
import android.widget.ImageView
import com.velvevo.application.base.view.VelveVoADViewPager
import com.velvevo.application.base.view.VelveVoADViewPagerClickListener
import com.velvevo.application.base.view.recycler.base.ItemViewDelegate
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.image.resetWidthAndHeight
import com.velvevo.pub.ImageLoader
import com.velvevo.pub.util.PUBLIC_DOWNLOAD_PATH
import com.velvevo.pub.util.dip2px
import com.velvevo.pub.util.retScreenWidthPx
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.deleteFile

class ADMidRecyclerItem(val homeFragment: HomeFragment,
                        val PUBLIC_IMAGE_LOADER: ImageLoader) : ItemViewDelegate<HomeRecyclerItemEntity> {

    override fun isForViewType(item: HomeRecyclerItemEntity?, position: Int): Boolean {
        return item != null && (item.type == 2)
    }

    override fun convert(holder: ViewHolder?, t: HomeRecyclerItemEntity?, position: Int) {
        val adPicView = holder?.getView<VelveVoADViewPager>(R.id.pageView)
        val homeAd = holder?.getView<ImageView>(R.id.home_ad)

        // A null item throws here, outside the try block, so the error handler below does not
        // catch it.
        val aterialsUrl = t!!.aterialsUrl
        val imgList = t.imgList

        val resultArray = ArrayList<Int>()

        try {
            if (aterialsUrl != null && aterialsUrl.isNotEmpty()) {
                adPicView!!.visibility = View.VISIBLE
                homeAd!!.visibility = View.GONE
                // Adds one placeholder drawable per URL, so three URLs give a three-entry list
                // that lines up page by page.
                for (i in 0 until aterialsUrl.size) {
                    resultArray.add(R.drawable.layer_img_placeholder)
                }
                // The target width is the screen width minus twice dip2px(12f). For example, a
                // 1080px screen where dip2px(12f) returns 36 gives 1080 - 72 = 1008px.
                PUBLIC_IMAGE_LOADER.resetWidthAndHeight(homeFragment.context!!,adPicView,aterialsUrl[0],true, retScreenWidthPx() - dip2px(12f) * 2)
                adPicView.initData(PUBLIC_IMAGE_LOADER, aterialsUrl, resultArray,object : VelveVoADViewPagerClickListener{
                    override fun onClick(position: Int) {
                       // If imgList is null or its entry at the tapped position is null, the tap
                       // does nothing.
                       if(imgList!=null && imgList?.get(position)!=null){
                           val eventType  = imgList?.get(position)!!.eventType
                           homeFragment.startActivityForEventType(imgList[position])
                       }
                    }
                })
            } else {
                // With no material URLs, the pager is hidden and the plain image view is shown
                // instead.
                adPicView!!.visibility = View.GONE
                homeAd!!.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
            //error handler
            deleteFile(PUBLIC_DOWNLOAD_PATH, "materials.txt")
        }
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.section_item_mid_ad
    }

    override fun getItemViewType(): Int =2

}
