/*
 * Renders the type-2 heading row above the hot-selling strip by writing the row's str text into
 * hot_change.
 */
package com.erp.aiqin.aiqin.activity.mine

import com.velvevo.application.base.view.recycler.base.ItemViewDelegate
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.erp.aiqin.aiqin.R

/**
 * 热销头布局
 */
internal class ADHotHeadRecyclerItem(val activity: ADDetailActivity) : ItemViewDelegate<ADRecyclerItemEntity> {
    /**
     * The number 2 must match getItemViewType and the type set on the row entity; a null item
     * throws here.
     */
    override fun isForViewType(item: ADRecyclerItemEntity?, position: Int): Boolean = item!!.type == 2

    override fun getItemViewLayoutId() = R.layout.section_item_ad_detail_hot_head

    override fun getItemViewType() = 2

    override fun convert(holder: ViewHolder?, item: ADRecyclerItemEntity?, position: Int) {
        holder!!.setText(R.id.hot_change, item!!.str)
    }

}
