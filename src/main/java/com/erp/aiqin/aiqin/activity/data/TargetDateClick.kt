/*
 * Click handler on the target date that opens target details for the period of the bean.
 */
package com.erp.aiqin.aiqin.activity.data

import android.view.View
import com.velvevo.business.erp.DataTargetBean

class TargetDateClick(val activity : DataTargetListActivity,val bean: DataTargetBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Purchase, sale and profit flags reflect only whether each amount is non-null; for
        // example, purchase and profit set gives true, false, true.
        activity.jumpTargetInfo(bean.purchaseAmount != null,
                bean.saleAmount != null, bean.profitAmount != null, bean.periodId)
    }
}
