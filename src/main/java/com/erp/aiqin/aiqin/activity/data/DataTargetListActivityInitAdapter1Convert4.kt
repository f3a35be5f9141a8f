/*
 * Listener that, on click, has the activity show a popup with purchaseTheoryCompleteAmount after a
 * fixed label, placed at target_progress1 with the long layout.
 */
package com.erp.aiqin.aiqin.activity.data

import android.view.View
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.DataTargetBean
import com.erp.aiqin.aiqin.R

internal class DataTargetListActivityInitAdapter1Convert4(
        private val activity: DataTargetListActivity,
        private val bean: DataTargetBean?,
        private val holder:ViewHolder?
):View.OnClickListener {
    override fun onClick(v: View) {
        // The `?:""` stops "null" from appearing in the text; the `!!` calls fail if bean or
        // holder was null.
        activity.setTargetPopupWindows("理论达成值："+(bean!!.purchaseTheoryCompleteAmount?:""),holder!!.getView(R.id.target_progress1),R.layout.popup_window_target_long)
    }
}
