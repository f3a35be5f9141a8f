/*
 * Binds the row of type 1 to the total layout and shows how many members were invited.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.member

import com.velvevo.application.base.view.recycler.base.ItemViewDelegate
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.erp.aiqin.aiqin.R

class ListTotalRecyclerItem : ItemViewDelegate<ListItem> {
    override fun getItemViewLayoutId(): Int = R.layout.recycler_item_child_member_total

    override fun isForViewType(item: ListItem?, position: Int): Boolean = item != null && item.type == 1

    override fun convert(holder: ViewHolder?, item: ListItem?, position: Int) {
        holder!!.setText(
            R.id.tv_value,
            StringBuilder("您一共邀请了").append((item!!.data as List<*>).size - 1).append("名会员").toString()
        )
    }

    override fun getItemViewType(): Int = 1
}
