/*
 * On click, asks the activity for a long-layout popup showing purchaseTheoryCompleteAmount,
 * anchored to the row's target_progress1 view.
 */
package com.erp.aiqin.aiqin.activity.data

import android.view.View
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.DataTargetBean
import com.erp.aiqin.aiqin.R

internal class DataTargetListActivityInitAdapter1Convert3(
    private val activity: DataTargetListActivity,
    private val bean: DataTargetBean?,
    private val holder:ViewHolder?
):View.OnClickListener {
    override fun onClick(v: View) {
        // A null amount leaves only the label; a null bean or holder throws NullPointerException
        // when clicked.
        activity.setTargetPopupWindows("理论达成值："+(bean!!.purchaseTheoryCompleteAmount?:""),holder!!.getView(R.id.target_progress1),R.layout.popup_window_target_long)
    }
}
