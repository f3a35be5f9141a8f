/*
 * Binds the home list's brand recommendation section, view type 10, whose item carries a
 * ContentBean. Title and subtitle are set on every bind. The image pager is filled only while the
 * entity's isRefresh flag is true, and the flag is then cleared, so later binds leave the pager as
 * it is. A tap on a pager page passes that page's image bean to
 * HomeFragment.startActivityForEventType.
 */
package com.erp.aiqin.aiqin.fragment

import com.velvevo.application.base.view.VelveVoADViewPager
import com.velvevo.application.base.view.VelveVoADViewPagerClickListener
import com.velvevo.application.base.view.recycler.base.ItemViewDelegate
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.CartView
import com.velvevo.business.erp.ContentBean
import com.velvevo.pub.VelveVoActivity
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.erp.aiqin.aiqin.R

internal class BrandRecommendRecyclerItem(val homeFragment: HomeFragment, val activity: VelveVoActivity) :
    ItemViewDelegate<HomeRecyclerItemEntity>, CartView {
    override fun getItemViewLayoutId(): Int =
         R.layout.section_item_home_brand_recommend

    override fun getItemViewType(): Int =
         10

    override fun isForViewType(item: HomeRecyclerItemEntity?, position: Int): Boolean = item != null && item.type == 10

    override fun convert(holder: ViewHolder?, t: HomeRecyclerItemEntity?, position: Int) {
        var mADViewPager: VelveVoADViewPager? =
            holder?.convertView?.findViewById<VelveVoADViewPager>(R.id.recommend_image)
        // The entity must be non-null and its any field must be a ContentBean, or this line
        // throws.
        val contentBean = t!!.any as ContentBean
        var imgList = contentBean.imgList

        holder?.setText(R.id.pro_head_name, contentBean?.title)
        holder?.setText(R.id.pro_head_content, contentBean?.subTitle)

        // Example: an entity with 3 images and isRefresh true builds the pager once. A later
        // rebind on scroll sees false and stops after setting the titles.
        if (imgList.isNullOrEmpty() || t.isRefresh == null || !t.isRefresh!!)
            return
        t.isRefresh = false

        var imgUrlList: ArrayList<String> = ArrayList()
        val imgResIds: ArrayList<Int> = ArrayList()
        // Adding one placeholder drawable for each URL keeps both lists the same length.
        for (i in 0 until imgList!!.size) {
            imgResIds.add(R.drawable.layer_img_placeholder)
            imgUrlList.add(imgList!![i].url)
        }
        mADViewPager!!.initData(
            PUBLIC_IMAGE_LOADER,
            imgUrlList,
            imgResIds,
            object : VelveVoADViewPagerClickListener {
                override fun onClick(index: Int) {
                    if (imgList !== null
                        && imgList!![index] !== null
                    ) {
                        if (imgList?.get(index)?.eventType != null) {
                            //区分点击跳转类型
                        }
                        homeFragment.startActivityForEventType(imgList!![index])
                    }
                }
            })
    }
}
