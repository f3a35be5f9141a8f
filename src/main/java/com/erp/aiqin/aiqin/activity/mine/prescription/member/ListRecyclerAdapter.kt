/*
 * Builds the member list adapter from two delegates, one for member rows of type 0 and one for the
 * total row of type 1.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.member

import androidx.collection.ArrayMap

import com.velvevo.application.base.view.recycler.adapter.MultiItemTypeAdapter
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER

class ListRecyclerAdapter(fragment: ChildMemberListFragment, data: MutableList<ListItem>, posMap: ArrayMap<String, Int>) :
    MultiItemTypeAdapter<ListItem>(fragment.activity, data, PUBLIC_IMAGE_LOADER) {
    init {
        // The member delegate holds this same posMap, so later changes to the map decide which
        // rows show letter headers.
        addItemViewDelegate(ListMemberRecyclerItem(fragment, posMap))
        addItemViewDelegate(ListTotalRecyclerItem())
    }
}
