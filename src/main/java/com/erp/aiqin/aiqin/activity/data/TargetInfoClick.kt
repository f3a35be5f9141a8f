/*
 * Click handler that opens target details for the period of the bean from an info view.
 */
package com.erp.aiqin.aiqin.activity.data

import android.view.View
import com.velvevo.business.erp.DataTargetBean

class TargetInfoClick(val activity : DataTargetListActivity,val bean: DataTargetBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A flag is false whenever its amount is null, so a bean with no amounts sends three
        // falses plus periodId.
        activity.jumpTargetInfo(bean.purchaseAmount != null,
                bean.saleAmount != null, bean.profitAmount != null, bean.periodId)
    }
}
