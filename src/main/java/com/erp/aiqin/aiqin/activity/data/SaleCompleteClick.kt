/*
 * Click handler for a list row that passes a sale completion label to the popup method of the
 * activity.
 */
package com.erp.aiqin.aiqin.activity.data

import android.view.View
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.DataTargetBean
import com.erp.aiqin.aiqin.R

class SaleCompleteClick(val activity : DataTargetListActivity,private val bean: DataTargetBean,private val holder: ViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {

        // If saleAmountComplete is null, the text stops after the colon; the target_progress1 view
        // of the row and the short layout go along with it.
        activity.setTargetPopupWindows("达成值：${bean.saleAmountComplete
                ?:""}",holder.getView<View>(R.id.target_progress1),R.layout.popup_window_target_short)

    }
}
