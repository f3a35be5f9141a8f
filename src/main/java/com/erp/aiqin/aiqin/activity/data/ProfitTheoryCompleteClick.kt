/*
 * Click handler for a list row that passes a theoretical profit completion label to the popup
 * method of the activity.
 */
package com.erp.aiqin.aiqin.activity.data

import android.view.View
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.DataTargetBean
import com.erp.aiqin.aiqin.R

class ProfitTheoryCompleteClick(val activity : DataTargetListActivity,val bean: DataTargetBean,val holder: ViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {

        // If profitTheoryCompleteAmount is null, the text stops at the colon; this longer label
        // goes with the long popup layout and the target_progress1 view of the row.
        activity.setTargetPopupWindows("理论达成值：${bean.profitTheoryCompleteAmount
                ?:""}",holder.getView<View>(R.id.target_progress1),R.layout.popup_window_target_long)
    }
}
