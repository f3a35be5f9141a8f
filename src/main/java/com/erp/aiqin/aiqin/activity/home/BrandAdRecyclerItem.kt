/*
 * Renders the advertisement row of a multi-type recycler list for entries whose type is 0. convert
 * loads the URL held in the entry's any field into the home_ad image. When that URL is null or
 * empty, it uses the entry's drawableId as the view background instead.
 */
package com.erp.aiqin.aiqin.activity.home

import android.widget.ImageView

import com.velvevo.application.base.view.recycler.base.ItemViewDelegate
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.pub.ImageLoader
import com.erp.aiqin.aiqin.R

/**
 * 品牌广告条目
 */
class BrandAdRecyclerItem(val imageLoader: ImageLoader
) : ItemViewDelegate<BrandRecyclerItemEntity> {

  override fun getItemViewType(): Int = 0

  override fun getItemViewLayoutId(): Int = R.layout.section_item_brand_ad

  override fun isForViewType(item: BrandRecyclerItemEntity?, position: Int): Boolean = item?.type == 0

  override fun convert(holder: ViewHolder?, t: BrandRecyclerItemEntity?, position: Int) {
    // For type-0 entries, any must be a String or null, or this cast throws.
    val url = t!!.any as String?
		val ivAdvertisement = holder?.getView(R.id.home_ad) as ImageView?
    if (url != null && url.isNotEmpty()) {
			holder?.initImageData(R.id.home_ad, url)
    } else ivAdvertisement!!.setBackgroundResource(t.drawableId)
  }

}
