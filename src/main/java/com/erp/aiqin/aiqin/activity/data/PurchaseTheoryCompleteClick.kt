/*
 * Click handler for a list row that passes a theoretical purchase completion label to the popup
 * method of the activity.
 */
package com.erp.aiqin.aiqin.activity.data

import android.view.View
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.DataTargetBean
import com.erp.aiqin.aiqin.R

class PurchaseTheoryCompleteClick(val activity : DataTargetListActivity,private val bean: DataTargetBean,private val holder: ViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
 // If purchaseTheoryCompleteAmount is null, nothing follows the colon; as with the other theory
 // labels, the long layout is used, along with the target_progress1 view of the row.
 activity.setTargetPopupWindows("理论达成值：${bean.purchaseTheoryCompleteAmount
                ?:""}",holder.getView<View>(R.id.target_progress1),R.layout.popup_window_target_long)
    }
}
