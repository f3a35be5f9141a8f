/*
 * Click handler that opens target details for the period of one bean.
 */
package com.erp.aiqin.aiqin.activity.data

import android.view.View
import com.velvevo.business.erp.DataTargetBean

class JumpTargetInfoClick(val activity : DataTargetListActivity,val bean: DataTargetBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Each flag is true only when that amount is non-null, so a bean with only saleAmount set
        // sends false, true, false.
        activity.jumpTargetInfo(bean.purchaseAmount != null,
                bean.saleAmount != null, bean.profitAmount != null, bean.periodId)
    }
}
