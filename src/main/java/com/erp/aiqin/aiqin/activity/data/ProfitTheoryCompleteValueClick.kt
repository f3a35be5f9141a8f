/*
 * Click handler for a list row that sends the theoretical profit completion value of the bean to
 * the popup method of the activity.
 */
package com.erp.aiqin.aiqin.activity.data

import android.view.View
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.DataTargetBean
import com.erp.aiqin.aiqin.R

class ProfitTheoryCompleteValueClick(
                                     val activity : DataTargetListActivity,val bean: DataTargetBean,val holder: ViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {

        // If the amount is null, Elvis turns it into an empty string, so only the label shows; the
        // popup receives target_progress1 from the holder and the long layout.
        activity.setTargetPopupWindows("理论达成值：${bean.profitTheoryCompleteAmount
                ?:""}",holder.getView<View>(R.id.target_progress1),R.layout.popup_window_target_long)
    }
}
