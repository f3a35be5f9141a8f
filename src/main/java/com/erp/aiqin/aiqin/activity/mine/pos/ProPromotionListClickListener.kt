/*
 * Shows the product's promotion list; afterwards ChangeViewColorForQty5Action resets flags and
 * re-checks promotions.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import android.view.View

class ProPromotionListClickListener(val activity: PosCartActivity, val bean: ProPromotionView) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.checkProPromotionList(bean.proBean.productId, true, ChangeViewColorForQty5Action(this))
    }
}
