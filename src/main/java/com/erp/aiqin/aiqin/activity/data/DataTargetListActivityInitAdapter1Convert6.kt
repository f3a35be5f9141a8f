/*
 * Click listener that has the activity show saleAmountComplete, prefixed by a label, in the short
 * popup layout anchored at target_progress1.
 */
package com.erp.aiqin.aiqin.activity.data

import android.view.View
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.DataTargetBean
import com.erp.aiqin.aiqin.R

internal class DataTargetListActivityInitAdapter1Convert6(
        private val activity: DataTargetListActivity,
        private val bean: DataTargetBean?,
        private val holder:ViewHolder?
):View.OnClickListener {
    override fun onClick(v: View) {
        // The `!!` on bean and holder throws when either is null; a null amount becomes an empty
        // string after the label.
        activity.setTargetPopupWindows("达成值："+(bean!!.saleAmountComplete?:""),holder!!.getView(R.id.target_progress1),R.layout.popup_window_target_short)
    }
}
