/*
 * Registers type-11 home-list entries with the brand head layout; convert does nothing, so every
 * such entry shows the layout's static content with no data from the entry bound to it.
 */
package com.erp.aiqin.aiqin.fragment

import com.velvevo.application.base.view.recycler.base.ItemViewDelegate
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.pub.VelveVoActivity
import com.erp.aiqin.aiqin.R

class ThemePromoteRecyclerItem(val activity: VelveVoActivity) : ItemViewDelegate<HomeRecyclerItemEntity> {

    override fun getItemViewLayoutId(): Int {
        return R.layout.section_item_home_brand_head
    }

    override fun isForViewType(item: HomeRecyclerItemEntity?, position: Int): Boolean {
        return item!=null&&item.type== 11
    }

    override fun getItemViewType(): Int {
        return 11
    }

    override fun convert(holder: ViewHolder?, t: HomeRecyclerItemEntity?, position: Int) {

    }
}
