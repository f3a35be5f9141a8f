/*
 * Listener that hands the activity a label plus saleTheoryCompleteAmount, shown in the long popup
 * layout and anchored to the row's target_progress1 view.
 */
package com.erp.aiqin.aiqin.activity.data

import android.view.View
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.DataTargetBean
import com.erp.aiqin.aiqin.R

internal class DataTargetListActivityInitAdapter1Convert8(
        private val activity: DataTargetListActivity,
        private val bean: DataTargetBean?,
        private val holder:ViewHolder?
):View.OnClickListener {
    override fun onClick(v: View) {
        // If saleTheoryCompleteAmount is null, only the label is shown; a null bean or holder
        // makes the click throw.
        activity.setTargetPopupWindows("理论达成值："+(bean!!.saleTheoryCompleteAmount?:""),holder!!.getView(R.id.target_progress1),R.layout.popup_window_target_long)
    }
}
