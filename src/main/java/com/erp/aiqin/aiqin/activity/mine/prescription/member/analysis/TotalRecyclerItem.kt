/*
 * Renders the summary row of a multi-type member analysis list: it claims only items whose type is
 * 1 and shows a member count taken from the item's data, which it treats as a list.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.member.analysis

import com.velvevo.application.base.view.recycler.base.ItemViewDelegate
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.erp.aiqin.aiqin.R

internal class TotalRecyclerItem : ItemViewDelegate<AnalysisItem>{
    override fun getItemViewLayoutId(): Int {
        return R.layout.recycler_item_member_analysis_total
    }

    override fun getItemViewType(): Int {
        return 1
    }

    override fun isForViewType(item: AnalysisItem?, position: Int): Boolean {
        return item?.type == 1
    }

    override fun convert(holder: ViewHolder?, item: AnalysisItem?, position: Int) {
        val data = item!!.data
        val dataJson = data as List<*>
        // The shown count is the list size minus one, so a data list of 5 entries displays 4.
        holder!!.setText(R.id.tv_value, "当前会员数：${dataJson.size - 1}")
    }

}
