/*
 * A multi-type list adapter over AnalysisItem rows. It registers a member delegate, which gets the
 * chosen tag and group names, then a total delegate, and hands the shared image loader to its
 * base.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.member.analysis

import com.velvevo.application.base.view.recycler.adapter.MultiItemTypeAdapter
import com.velvevo.pub.util.PUBLIC_IMAGE_LOADER

internal class AnalysisRecyclerAdapter(activity: CharacteristicsAnalysisListActivity, data: MutableList<AnalysisItem>, tagNameList: ArrayList<String>,
    groupNameList: ArrayList<String>) : MultiItemTypeAdapter<AnalysisItem>(activity, data, PUBLIC_IMAGE_LOADER) {




    init {
        addItemViewDelegate(MemberRecyclerItem(activity, tagNameList, groupNameList))
        addItemViewDelegate(TotalRecyclerItem())
    }
}
