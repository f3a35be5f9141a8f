/*
 * Binds the header row of a member group in ChildMemberGroupFragment's list, handling rows whose
 * GroupItem.type is 0. Tapping a header that has members toggles the group's localIsUnfold flag.
 * It then asks the fragment to show or hide that group's member rows below adapter position p2.
 * The arrow icon is redrawn from the same flag on every bind.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.member

import android.view.View
import android.widget.TextView

import com.velvevo.application.base.view.recycler.base.ItemViewDelegate
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.prescription.bean.GroupBean

internal class GroupHeadRecyclerItem(val fragment: ChildMemberGroupFragment) : ItemViewDelegate<GroupItem> {

    override fun getItemViewType(): Int = 0

    override fun isForViewType(p0: GroupItem?, p1: Int): Boolean {
        return p0?.type == itemViewType
    }

    override fun convert(p0: ViewHolder?, p1: GroupItem?, p2: Int) {
        val groupBean = p1!!.data as GroupBean
        p0!!.setText(R.id.tv_group, groupBean.groupName)
                .setText(R.id.tv_num, groupBean.groupSum.toString())
                .setItemOnClickListener(object:View.OnClickListener{
                    override fun onClick(v: View?) {
                        // Groups with no members ignore taps, so their flag and arrow never
                        // change.
                        if (groupBean.groupSum > 0){
                            if (groupBean.localIsUnfold){
                                groupBean.localIsUnfold = false
                                // The flag is flipped before the fragment is called, so any rebind
                                // it triggers draws the matching arrow.
                                fragment.hideMemberList(groupId = groupBean.groupId,pos = p2)
                            }else{
                                groupBean.localIsUnfold = true
                                fragment.showMemberList(groupBean.groupId,p2)
                            }
                        }
                    }
                })
        val view = p0.getView<TextView>(R.id.tv_group)
        // A down arrow marks an unfolded group and a right arrow a folded one.
        if (groupBean.localIsUnfold){
            view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_solid_arrow_down,
                    0,0,0)
        }else{
            view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_solid_arrow_right,
                    0,0,0)
        }
    }

    override fun getItemViewLayoutId(): Int = R.layout.recycler_item_child_member_group_0
}
