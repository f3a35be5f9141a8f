/*
 * Shows home-feed entries of type 18 as a titled image carousel. convert copies the ContentBean's
 * title and subtitle into the header. It then builds matching lists of image URLs and placeholder
 * drawables and passes them to the VelveVoADViewPager. The pager also gets a click listener that
 * opens the sale-recommend screen for the tapped image. isForViewType and getItemViewType both use
 * 18, so they must change together.
 */
package com.erp.aiqin.aiqin.fragment

import com.velvevo.application.base.view.VelveVoADViewPager
import com.velvevo.application.base.view.VelveVoADViewPagerClickListener
import com.velvevo.application.base.view.recycler.base.ItemViewDelegate
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.CartView
import com.velvevo.business.erp.ContentBean
import com.velvevo.business.erp.ImgBean
import com.velvevo.pub.VelveVoActivity
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.home.gotoSaleRecommendActivity

class SaleRecommendRecyclerItem(val homeFragment: HomeFragment, val activity: VelveVoActivity) : ItemViewDelegate<HomeRecyclerItemEntity>, CartView{
    override fun isForViewType(item: HomeRecyclerItemEntity?, position: Int): Boolean {
        return  item != null && item.type == 18
    }

    override fun convert(holder: ViewHolder?, item: HomeRecyclerItemEntity?, position: Int) {
        val viewPager = holder?.getConvertView()?.findViewById<VelveVoADViewPager>(R.id.recommend_image)
        // The entry must be non-null and must hold a ContentBean in any, or this line throws.
        val bean = item!!.any as ContentBean
        val imgList:List<ImgBean>? = bean.imgList
        holder?.setText(R.id.pro_head_name,bean.title)
        holder?.setText(R.id.pro_head_content,bean.subTitle)
        val urlList = ArrayList<String>()
        val refreshList = ArrayList<Int>()

        imgList.let {
            // If the image list is null or empty, the pager is not initialised and isRefresh keeps
            // its value.
            if (it != null && !it.isEmpty()) {
                item.isRefresh = false;
                val size = it?.size

                for (i in 0 until size!!) {
                    // Each URL gets one placeholder, so the two lists passed to initData have the
                    // same length; three images give three URLs and three placeholders.
                    refreshList.add(R.drawable.layer_img_placeholder)
                    urlList.add(it.get(i).url)
                }
                viewPager!!.initData(PUBLIC_IMAGE_LOADER, urlList, refreshList, object : VelveVoADViewPagerClickListener {
                    override fun onClick(index: Int) {
                        // index is the pager position, and it picks the matching ImgBean's id and
                        // detailUrl from the same list the URLs came from.
                        gotoSaleRecommendActivity(activity,it.get(index).id,it.get(index).detailUrl)
                    }
                })
            }
        }
    }

    override fun getItemViewLayoutId(): Int {
        return R.layout.section_item_home_sale_recommend
    }

    override fun getItemViewType(): Int= 18

}
