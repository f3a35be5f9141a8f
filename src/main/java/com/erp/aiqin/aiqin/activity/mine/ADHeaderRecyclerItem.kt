/*
 * Binds the full-width category header row (view type 4), which the activity inserts before each
 * category when there are two or more; the entity's data is the category name string, set as the
 * row's text.
 */
package com.erp.aiqin.aiqin.activity.mine

import com.velvevo.application.base.view.recycler.base.ItemViewDelegate
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.erp.aiqin.aiqin.R

internal class ADHeaderRecyclerItem(val activity: ADDetailActivity) : ItemViewDelegate<ADRecyclerItemEntity> {

    override fun convert(holder: ViewHolder?, item: ADRecyclerItemEntity?, position: Int) {
        val name = item!!.data as String
        holder!!.setText(R.id.item_name, name)
    }

    override fun isForViewType(item: ADRecyclerItemEntity?, position: Int): Boolean = item!!.type == 4

    override fun getItemViewLayoutId(): Int = R.layout.section_item_ad_detail_head

    override fun getItemViewType(): Int = 4
}
