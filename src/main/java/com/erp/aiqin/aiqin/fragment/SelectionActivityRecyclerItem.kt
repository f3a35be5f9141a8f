/*
 * Shows home-feed entries of type 16 as a titled grid of clickable images inside a
 * VelveVoGridLayout. convert fills the header from the ContentBean. The grid is rebuilt only while
 * the entry's isRefresh flag is true. It reuses existing children as ImageViews, appends new ones
 * for extra images and removes surplus children, so the grid ends with one cell per image. The
 * flag is cleared first, so later binds of the same entry leave the grid untouched until something
 * sets the flag again. Clicking an image passes its ImgBean to
 * homeFragment.startActivityForEventType.
 */
package com.erp.aiqin.aiqin.fragment

import android.view.View
import android.widget.ImageView
import com.velvevo.application.base.view.recycler.base.ItemViewDelegate
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.ContentBean
import com.velvevo.business.erp.ImgBean
import com.velvevo.pub.VelveVoActivity
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.dip2px
import com.velvevo.pub.util.retScreenWidthPx
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.view.VelveVoGridLayout

class SelectionActivityRecyclerItem(val homeFragment: HomeFragment, val activity: VelveVoActivity) : ItemViewDelegate<HomeRecyclerItemEntity>{
    override fun convert(holder: ViewHolder?, item: HomeRecyclerItemEntity?, position: Int) {
        val grid = holder!!.getView<VelveVoGridLayout>(R.id.selection_grid) as VelveVoGridLayout
        val bean = item!!.any as ContentBean
        holder.setText(R.id.pro_head_name,bean.title)
        holder.setText(R.id.pro_head_content,bean.subTitle)
        val imgList: List<ImgBean>? = bean.imgList
        imgList.let {
            try {
                if (it != null) {
                    // A null isRefresh counts as false, so the grid is not rebuilt.
                    if (it.size > 0 && item.isRefresh != null && item.isRefresh!!) {
                        item.isRefresh = false;
                        for (k in 0 until it.size) {
                            val img = it.get(k)
                            if (grid.getChildAt(k) != null) {
                                // The existing child at position k is assumed to be an ImageView;
                                // any other view type throws a ClassCastException, which is caught
                                // below.
                                val image = grid.getChildAt(k) as ImageView
                                image.setScaleType(ImageView.ScaleType.FIT_XY)
                                PUBLIC_IMAGE_LOADER.showImage(activity, image, img.url)
                                image.setOnClickListener(object:View.OnClickListener{
                                    override fun onClick(p0: View?) {
                                        homeFragment.startActivityForEventType(img);
                                    }
                                })
                            } else {
                                val image = ImageView(activity)
                                image.setScaleType(ImageView.ScaleType.FIT_XY)
                                PUBLIC_IMAGE_LOADER.showImage(activity, image, img.url)
                                // New cells are sized from the screen width minus 16dp, and 1.3f
                                // is passed as the second layout argument.
                                grid.addCommonView(image, retScreenWidthPx() - dip2px(16f), 1.3f)
                                image.setOnClickListener(object:View.OnClickListener{
                                    override fun onClick(p0: View?) {
                                        homeFragment.startActivityForEventType(img)
                                    }

                                })
                            }
                        }

                        // drop the cells left over from a longer previous list
                        if (grid.getChildCount() > it.size) {
                            // The loop removes at index it.size each time because later children
                            // shift down after each removal; with 5 children and 3 images it
                            // removes index 3 twice.
                            var i = it.size
                            val size = grid.getChildCount()
                            while (i < size) {
                                grid.removeViewAt(it.size)
                                i++
                            }
                        }
                    }
                }
            } catch (e: Exception){
                // Any exception during the rebuild is printed and then swallowed. The grid may be
                // left partly updated while isRefresh is already false.
                e.printStackTrace()
            }
        }
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.section_item_home_selection_activity
    }

    override fun getItemViewType(): Int= 16

    override fun isForViewType(item: HomeRecyclerItemEntity?, position: Int): Boolean {
       return  item != null && item.type == 16
    }

}
