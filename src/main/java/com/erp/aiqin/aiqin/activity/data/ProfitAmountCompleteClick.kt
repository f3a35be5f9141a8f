/*
 * On click, has the activity show profitAmountComplete after a fixed label in the short popup
 * layout, anchored to the row's target_progress1 view.
 */
package com.erp.aiqin.aiqin.activity.data

import android.view.View
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.DataTargetBean
import com.erp.aiqin.aiqin.R

internal class ProfitAmountCompleteClick(
        private val activity: DataTargetListActivity,
        private val bean: DataTargetBean?,
        private val holder:ViewHolder?
):View.OnClickListener {
    override fun onClick(v: View) {
        // The `?:""` keeps a missing profit amount out of the text, but a null bean or holder
        // throws NullPointerException.
        activity.setTargetPopupWindows("达成值："+(bean!!.profitAmountComplete?:""),holder!!.getView(R.id.target_progress1),R.layout.popup_window_target_short)
    }
}
