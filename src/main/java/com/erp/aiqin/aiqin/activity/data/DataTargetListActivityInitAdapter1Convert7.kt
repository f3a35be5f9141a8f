/*
 * On click, asks the activity to show saleTheoryCompleteAmount after a fixed label in the long
 * popup layout, anchored to target_progress1 of this row.
 */
package com.erp.aiqin.aiqin.activity.data

import android.view.View
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.DataTargetBean
import com.erp.aiqin.aiqin.R

internal class DataTargetListActivityInitAdapter1Convert7(
        private val activity: DataTargetListActivity,
        private val bean: DataTargetBean?,
        private val holder:ViewHolder?
):View.OnClickListener {
    override fun onClick(v: View) {
        // The anchor view is looked up from the holder on each click; a null bean or holder throws
        // NullPointerException.
        activity.setTargetPopupWindows("理论达成值："+(bean!!.saleTheoryCompleteAmount?:""),holder!!.getView(R.id.target_progress1),R.layout.popup_window_target_long)
    }
}
