/*
 * Binds list items whose type is 0 into the top ad slot. If material URLs exist, the first URL is
 * stored under SP_HOME_IMAGE_TOP and the pager shows every URL with one placeholder each. If no
 * URLs exist, the pager is hidden and the image view loads the URL stored by an earlier bind, if
 * there is one. Taps forward the imgList entry at the tapped position to
 * HomeFragment.startActivityForEventType. Any exception prints its trace and deletes materials.txt
 * under PUBLIC_DOWNLOAD_PATH. getItemViewType returns 0 to match isForViewType.
 */
package com.erp.aiqin.aiqin.fragment

import android.view.View
import android.widget.ImageView
import com.velvevo.application.base.view.VelveVoADViewPager
import com.velvevo.application.base.view.VelveVoADViewPagerClickListener
import com.velvevo.application.base.view.recycler.base.ItemViewDelegate
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.pub.ImageLoader
import com.velvevo.pub.util.PUBLIC_DOWNLOAD_PATH
import com.velvevo.pub.util.getSharedPreString
import com.velvevo.pub.util.putSharedPreString
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.util.deleteFile

class ADRecyclerItem(val homeFragment: HomeFragment,
                     val PUBLIC_IMAGE_LOADER: ImageLoader) : ItemViewDelegate<HomeRecyclerItemEntity> {

    override fun isForViewType(item: HomeRecyclerItemEntity?, position: Int): Boolean {
        return item != null && (item.type == 0)
    }

    override fun convert(holder: ViewHolder?, t: HomeRecyclerItemEntity?, position: Int) {
        val adPicView = holder?.getView<VelveVoADViewPager>(R.id.home_first_ad)
        val homeAd = holder?.getView<ImageView>(R.id.home_ad)

        // A null item fails here, before the try block, so the catch below never handles it.
        val aterialsUrl = t!!.aterialsUrl
        val aterialsInfo = t.aterialsInfo
        val imgList = t.imgList

        val resultArray = ArrayList<Int>()

        try {
            if (aterialsUrl != null && aterialsUrl.isNotEmpty()) {
                // The URL is saved before the pager is set up, so a later bind without URLs can
                // still show this top image.
                putSharedPreString("SP_HOME_IMAGE_TOP", aterialsUrl[0])
                adPicView!!.visibility = View.VISIBLE
                homeAd!!.visibility = View.GONE
                for (i in 0 until aterialsUrl.size) {
                    resultArray.add(R.drawable.layer_img_placeholder)
                }
                adPicView.initData(PUBLIC_IMAGE_LOADER, aterialsUrl, resultArray,object : VelveVoADViewPagerClickListener{
                    override fun onClick(position: Int) {
                       // A null imgList or a null entry at the tapped position leaves the tap
                       // ignored.
                       if(imgList!=null && imgList?.get(position)!=null){
                           homeFragment.startActivityForEventType(imgList[position])
                       }
                    }
                })
            } else {
                adPicView!!.visibility = View.GONE
                homeAd!!.visibility = View.VISIBLE
                // If nothing was stored yet, the empty default skips the load and the image view
                // keeps its current content.
                val homeBackUrl: String = getSharedPreString("SP_HOME_IMAGE_TOP", "")
                if (homeBackUrl.isNotEmpty()) {
                    PUBLIC_IMAGE_LOADER.showImage(homeFragment.context!!,homeAd, homeBackUrl)
                }
            }
        } catch (e: Exception) {
            // Failures inside the block, such as a missing view in the holder, end up here.
            e.printStackTrace()
            //error handler
            deleteFile(PUBLIC_DOWNLOAD_PATH, "materials.txt")
        }
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.section_item_ad
    }

    override fun getItemViewType(): Int =0

}
