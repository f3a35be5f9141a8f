/*
 * Once the unique-code dialog finishes, re-runs the activity's whole-cart promotion check; the
 * returned product is ignored.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import com.velvevo.business.erp.PosProduct

class ChangeViewColorForQty4Callback(private val parent: ProPromotionUniqueCodeClickListener) : (PosProduct) -> Unit {
    override fun invoke(posProduct: PosProduct) {
        parent.activity.checkAllPromotionProduct()
    }
}
