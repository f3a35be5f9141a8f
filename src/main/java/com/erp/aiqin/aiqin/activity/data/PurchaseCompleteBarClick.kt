/*
 * Click listener for a target row: a tap shows a short popup reading "达成值：" plus
 * purchaseAmountComplete (blank when null), above the row's target_progress1 view.
 */
package com.erp.aiqin.aiqin.activity.data

import android.view.View

import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.DataTargetBean
import com.erp.aiqin.aiqin.R

internal class PurchaseCompleteBarClick(
    private val adapter: TargetListAdapter,
    private val t: DataTargetBean?,
    private val holder: ViewHolder?
) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.activity.setTargetPopupWindows(
            "达成值：" + (t!!.purchaseAmountComplete ?: ""),
            holder!!.getView<View>(R.id.target_progress1),
            R.layout.popup_window_target_short
        )
    }
}
