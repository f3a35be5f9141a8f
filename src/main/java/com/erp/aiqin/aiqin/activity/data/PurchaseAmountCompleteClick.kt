/*
 * Click handler for a list row that passes a purchase completion label to the popup method of the
 * activity.
 */
package com.erp.aiqin.aiqin.activity.data

import android.view.View
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.DataTargetBean
import com.erp.aiqin.aiqin.R

class PurchaseAmountCompleteClick(val activity : DataTargetListActivity,val bean: DataTargetBean,val holder: ViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {

        // If purchaseAmountComplete is null, the text is just the label; the short layout and the
        // target_progress1 view of the row are passed with it.
        activity.setTargetPopupWindows("达成值：${bean.purchaseAmountComplete
                ?:""}",holder.getView<View>(R.id.target_progress1),R.layout.popup_window_target_short)
    }
}
