/*
 * Renders home-list items of type 6 with a brand header layout; convert binds no data, so the
 * layout shows only its static content.
 */
package com.erp.aiqin.aiqin.fragment

import com.velvevo.application.base.view.recycler.base.ItemViewDelegate
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.pub.VelveVoActivity
import com.erp.aiqin.aiqin.R

private class BrandHeaderRecyclerItem(val activity:VelveVoActivity)
    : ItemViewDelegate<HomeRecyclerItemEntity> {
    /**
     * Accepts only non-null items of type 6, matching getItemViewType.
     */
    override fun isForViewType(item: HomeRecyclerItemEntity?, position: Int): Boolean =item!=null&&item.type==6

    override fun convert(holder: ViewHolder?, t: HomeRecyclerItemEntity?, position: Int) {
    }

    override fun getItemViewLayoutId(): Int =R.layout.section_item_home_brand_head

    override fun getItemViewType(): Int=6
}
