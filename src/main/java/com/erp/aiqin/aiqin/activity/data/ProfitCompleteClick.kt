/*
 * Click handler for a list row that passes a profit completion label to the popup method of the
 * activity.
 */
package com.erp.aiqin.aiqin.activity.data

import android.view.View
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.DataTargetBean
import com.erp.aiqin.aiqin.R

class ProfitCompleteClick(val activity : DataTargetListActivity,private val bean: DataTargetBean,private val holder: ViewHolder) : View.OnClickListener {

    override fun onClick(v: View?) {
        // If profitAmountComplete is null, the label ends right after the colon; the
        // target_progress1 view of the row and the short layout are passed with it.
        activity.setTargetPopupWindows("达成值：${bean.profitAmountComplete
                ?:""}",holder.getView<View>(R.id.target_progress1),R.layout.popup_window_target_short)

    }
}
