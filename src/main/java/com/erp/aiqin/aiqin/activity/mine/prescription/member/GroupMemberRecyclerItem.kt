/*
 * Binds a member row (GroupItem.type 1) under a group header in ChildMemberGroupFragment, and lets
 * a long press move the member to another group. The dialog lists the fragment's groups except the
 * one with id "1". A choice other than the member's current group is passed to fragment.moveGroup
 * together with the row position.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.member

import android.view.View

import com.velvevo.application.base.view.recycler.base.ItemViewDelegate
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.GroupBean
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.GroupMemberBean
import com.erp.aiqin.aiqin.activity.mine.prescription.extension.showMemberInfo
import com.erp.aiqin.aiqin.activity.mine.prescription.util.createSelectGroupDialog

internal class GroupMemberRecyclerItem(val fragment:ChildMemberGroupFragment) : ItemViewDelegate<GroupItem> {
    override fun getItemViewType(): Int = 1

    override fun isForViewType(p0: GroupItem?, p1: Int): Boolean {
        return p0?.type == itemViewType
    }

    override fun convert(p0: ViewHolder?, p1: GroupItem?, p2: Int) {
        val memberBean = p1!!.data as GroupMemberBean
        p0!!.showMemberInfo(memberBean)
        p0.setItemOnLongClickListener(object:View.OnLongClickListener{
            override fun onLongClick(v: View?): Boolean {
                val arrayList: ArrayList<GroupBean> = ArrayList()
                for (item in fragment.groupList) {
                    // Group id "1" is never offered as a move target.
                    if (item.groupId != "1") arrayList.add(item)
                }
                createSelectGroupDialog(fragment.activity!!, arrayList) { groupBean ->
                    if (groupBean.groupId != memberBean.groupId) {
                        fragment.moveGroup(groupId = groupBean.groupId,
                                memberId = memberBean.memberId,
                                pos = p2)
                    }
                }
                // Returning true marks the long press as handled.
                return  true
            }
        })
    }

    override fun getItemViewLayoutId(): Int = R.layout.recycler_item_child_member_group_1
}
