/*
 * Click listener for a target row: a tap shows a long popup reading "理论达成值：" plus
 * profitTheoryCompleteAmount (blank when null), above the row's target_progress1 view.
 */
package com.erp.aiqin.aiqin.activity.data

import android.view.View

import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.DataTargetBean
import com.erp.aiqin.aiqin.R

internal class ProfitTheoryCompleteBarClick(
    private val adapter: TargetListAdapter,
    private val t: DataTargetBean?,
    private val holder: ViewHolder?
) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.activity.setTargetPopupWindows(
            "理论达成值：" + (t!!.profitTheoryCompleteAmount ?: ""),
            holder!!.getView<View>(R.id.target_progress1),
            R.layout.popup_window_target_long
        )
    }
}
