/*
 * Multi-type adapter for the group list that registers the header delegate (type 0) and the member
 * delegate (type 1), each holding the fragment for its callbacks.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.member

import com.velvevo.application.base.view.recycler.adapter.MultiItemTypeAdapter
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER

internal class GroupRecyclerAdapter(fragment: ChildMemberGroupFragment, data: MutableList<GroupItem>) : MultiItemTypeAdapter<GroupItem>(fragment.activity, data, PUBLIC_IMAGE_LOADER) {
    init {
        addItemViewDelegate(GroupHeadRecyclerItem(fragment))
        addItemViewDelegate(GroupMemberRecyclerItem(fragment))
    }
}
