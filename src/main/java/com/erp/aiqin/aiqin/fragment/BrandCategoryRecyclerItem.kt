/*
 * Renders brand entries of a category list: items of type 2 carry a BrandBean as their payload,
 * shown as a name and image, and a tap opens TypeProListActivity with the brand flag set plus the
 * brand's category code, category name and brand id.
 */
package com.erp.aiqin.aiqin.fragment

import android.os.Bundle

import com.velvevo.application.base.view.recycler.base.ItemViewDelegate
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.BrandBean
import com.velvevo.pub.VelveVoActivity
import com.velvevo.pub.ImageLoader
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.home.TypeProListActivity

class BrandCategoryRecyclerItem(val PUBLIC_IMAGE_LOADER:ImageLoader,val activity:VelveVoActivity): ItemViewDelegate<CategoryRecyclerItemEntity> {
    /**
     * Claims only non-null items of type 2, the same value getItemViewType returns.
     */
    override fun isForViewType(item: CategoryRecyclerItemEntity?, position: Int): Boolean =item!=null&&item.type==2
    override fun getItemViewType(): Int {
        return 2
    }

    override fun convert(holder: ViewHolder?, t: CategoryRecyclerItemEntity?, position: Int) {
        // Expects a non-null holder and entity whose payload is a BrandBean; otherwise this throws
        // NullPointerException or ClassCastException.
        val bean=t!!.any as BrandBean
        holder!!.setText(R.id.brand_name,bean.name)
        // The solid shape stands in until the image loads or if it fails.
        holder.loadImageAnytime(R.id.brand_img,bean.imgUrl,true,R.drawable.shape_solid_f5f5f5)
        holder.setItemOnClickListener{
            val bundle1 = Bundle()
            bundle1.putBoolean("BUNDLE_PRO_IS_BRAND", true)
            bundle1.putString("BUNDLE_PRO_CATEGORY_CODE", bean.categoryCode)
            bundle1.putString("BUNDLE_PRO_CATEGORY_NAME", bean.categoryName)
            bundle1.putString("BUNDLE_PRO_IS_ID", bean.brandId)
            jumpNewPage(activity, TypeProListActivity::class.java, bundle1)
        }
    }

    override fun getItemViewLayoutId(): Int=R.layout.section_item_categary_brand
}
