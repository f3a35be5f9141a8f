/*
 * Click handler for a list row that passes a theoretical sale completion label to the popup method
 * of the activity.
 */
package com.erp.aiqin.aiqin.activity.data

import android.view.View
import com.velvevo.application.base.view.recycler.base.ViewHolder
import com.velvevo.business.erp.DataTargetBean
import com.erp.aiqin.aiqin.R

class SaleTheoryCompleteClick(val activity : DataTargetListActivity,val bean: DataTargetBean,val holder: ViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        // If saleTheoryCompleteAmount is null, only the label remains; the long layout matches the
        // other theory labels, and the anchor is target_progress1.
        activity.setTargetPopupWindows("理论达成值：${bean.saleTheoryCompleteAmount
                ?:""}",holder.getView<View>(R.id.target_progress1),R.layout.popup_window_target_long)

    }
}
