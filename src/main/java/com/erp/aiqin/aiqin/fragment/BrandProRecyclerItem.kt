/*
 * Renders home-list items of type 7: a title and subtitle header above a grid of tappable images
 * from the item's ContentBean. The grid changes only when the entity's isRefresh is true, and that
 * flag is cleared first, so later binds of the same entity leave the grid alone. Children are
 * reused by index, created when missing and trimmed when extra. Taps go to
 * HomeFragment.startActivityForEventType with the tapped image's bean.
 */
package com.erp.aiqin.aiqin.fragment

import android.view.View
import android.widget.ImageView

import com.velvevo.application.base.view.recycler.base.ItemViewDelegate
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.ContentBean
import com.velvevo.pub.VelveVoActivity
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.velvevo.pub.util.dip2px
import com.velvevo.pub.util.retScreenWidthPx
import com.erp.aiqin.aiqin.view.VelveVoGridLayout
import com.erp.qiyu.saas.R

/**
 * Binds home items of type 7. It fills the VelveVoGridLayout with one clickable image per imgList
 * entry, in list order.
 */
class BrandProRecyclerItem(val homeFragment: HomeFragment, val activity: VelveVoActivity) : ItemViewDelegate<HomeRecyclerItemEntity>{


    override fun getItemViewType(): Int {
        return 7
    }

    override fun isForViewType(item: HomeRecyclerItemEntity?, position: Int): Boolean {
        return item != null && item.type == 7
    }

    override fun convert(holder: ViewHolder?, t: HomeRecyclerItemEntity?, position: Int) {
        // The !! on holder and t and both casts sit outside the try block, so a null holder or
        // entity, or a payload that is not a ContentBean, throws to the caller instead of being
        // printed.
        val GridLayout = holder!!.getView(R.id.brand_grid) as VelveVoGridLayout
        val data = t!!.any as ContentBean
        holder.setText(com.erp.aiqin.aiqin.R.id.pro_head_name, data.title)
        holder.setText(com.erp.aiqin.aiqin.R.id.pro_head_content, data.subTitle)

        val imgList = data.imgList
        val adProductList = data.adProductList

        try {

            // A null or false isRefresh, or an empty or null imgList, leaves the grid's current
            // children in place.
            if (imgList != null && imgList.isNotEmpty() && t.isRefresh != null) {
                if (t.isRefresh == true) {
                    t.isRefresh = false
                    imgList.forEachIndexed { index, imgBean ->
                        if (GridLayout.getChildAt(index) != null) {
                            val ivImg = GridLayout.getChildAt(index) as ImageView
                            ivImg.scaleType = ImageView.ScaleType.FIT_XY
                            PUBLIC_IMAGE_LOADER.showImage(activity, ivImg, imgBean.url)
                            ivImg.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    homeFragment.startActivityForEventType(imgBean)
                                }
                            })
                        } else {
                            val ivImg = ImageView(activity)
                            ivImg.scaleType = ImageView.ScaleType.FIT_XY
                            PUBLIC_IMAGE_LOADER.showImage(activity, ivImg, imgBean.url)
                            GridLayout.addCommonView(ivImg, retScreenWidthPx() - dip2px(16f), 0.57f)
                            ivImg.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    homeFragment.startActivityForEventType(imgBean)
                                }
                            })
                        }
                    }
                    // Remove surplus children from the end so indices stay valid
                    if (GridLayout.childCount > imgList.size) (GridLayout.childCount - 1 downTo imgList.size).forEach { GridLayout.removeViewAt(it) }
                }
            }
        } catch (e: Exception) {
            // A failure inside the loop, such as a child that is not an ImageView, is only
            // printed, so the grid can be left partly updated.
            e.printStackTrace()
        }
    }

    override fun getItemViewLayoutId(): Int {
        return com.erp.aiqin.aiqin.R.layout.section_item_home_brand_style1
    }
}
