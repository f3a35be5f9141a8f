/*
 * Click handler for a list row that shows the purchase completion value through the popup method
 * of the activity.
 */
package com.erp.aiqin.aiqin.activity.data

import android.view.View
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.DataTargetBean
import com.erp.aiqin.aiqin.R

class PurchaseCompleteClick(val activity : DataTargetListActivity,private val bean: DataTargetBean,private val holder: ViewHolder) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Elvis swaps a null purchaseAmountComplete for an empty string, leaving only the label;
        // the row supplies target_progress1 and the layout is the short one.
        activity.setTargetPopupWindows("达成值：${bean.purchaseAmountComplete
                ?:""}",holder.getView<View>(R.id.target_progress1),R.layout.popup_window_target_short)

    }
}
