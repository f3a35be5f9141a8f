/*
 * Binds list rows of type 0 to the member layout and fills in the member's details. It shows the
 * letter header only on the row that posMap records for that member's letter.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.member

import androidx.collection.ArrayMap

import com.velvevo.application.base.view.recycler.base.ItemViewDelegate
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.MemberBean
import com.erp.aiqin.aiqin.activity.mine.prescription.extension.showMemberInfo

class ListMemberRecyclerItem(val fragment: ChildMemberListFragment, val posMap: ArrayMap<String, Int>) :
    ItemViewDelegate<ListItem> {
    override fun getItemViewLayoutId(): Int = R.layout.recycler_item_child_member_list

    override fun isForViewType(item: ListItem?, position: Int): Boolean = item != null && item.type == 0

    override fun convert(holder: ViewHolder?, item: ListItem?, position: Int) {
        // Rows of type 0 must carry a MemberBean as data, or this cast throws.
        val bean = item!!.data as MemberBean
        holder!!.showMemberInfo(bean)
        // The letter header is shown only on the first member of its letter group
        if (posMap[bean.firstSpellType] == position) {
            holder.setVisible(R.id.tv_letter, true)
            holder.setText(R.id.tv_letter, bean.firstSpellType)
        } else {
            holder.setVisible(R.id.tv_letter, false)
        }
    }

    override fun getItemViewType(): Int = 0
}
