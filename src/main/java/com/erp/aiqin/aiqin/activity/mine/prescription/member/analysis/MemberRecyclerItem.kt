package com.erp.aiqin.aiqin.activity.mine.prescription.member.analysis

import com.velvevo.application.base.view.recycler.base.ItemViewDelegate
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.prescription.member.gotoMemberInfoActivity

/**
 * One matching member (type 0, data is the member id) with the tags and groups the analysis was
 * filtered by; tapping the row opens that member.
 */
internal class MemberRecyclerItem(
    private val activity: CharacteristicsAnalysisListActivity,
    private val tagNameList: ArrayList<String>,
    private val groupNameList: ArrayList<String>
) : ItemViewDelegate<AnalysisItem> {

    override fun getItemViewType(): Int = 0

    override fun getItemViewLayoutId(): Int = R.layout.recycler_item_member_analysis_member

    override fun isForViewType(item: AnalysisItem?, position: Int): Boolean = item?.type == 0

    override fun convert(holder: ViewHolder?, item: AnalysisItem?, position: Int) {
        val memberId = item!!.data as String
        holder!!.setText(R.id.tv_name, memberId)
        holder.setText(R.id.tv_tag, "标签：" + tagNameList.joinToString("、"))
        holder.setText(R.id.tv_group, "分组：" + groupNameList.joinToString("、"))
        holder.setItemOnClickListener { gotoMemberInfoActivity(activity, memberId) }
    }
}
