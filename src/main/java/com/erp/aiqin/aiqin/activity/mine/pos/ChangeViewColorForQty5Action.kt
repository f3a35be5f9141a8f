/*
 * Runs after the promotion list is shown for a product. It clears the promotion flag on the row's
 * bean and on its product params. It then updates every product grouped under the same promotion
 * key and finally re-checks the cart's promotions.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

import com.erp.aiqin.aiqin.base.getProductParams

class ChangeViewColorForQty5Action(private val parent: ProPromotionListClickListener) : () -> Unit {
    override fun invoke() {
        parent.bean.proBean.promotionFlag = false
        getProductParams(parent.bean.proBean).promotionFlag = false
        val temp = parent.bean.proBean.promotionId + parent.bean.proBean.productId
        // The key is promotionId followed by productId. Example: "P1" + "100" gives "P1100". A
        // null promotionId skips the group update entirely.
        if (parent.activity.promotionMap != null && parent.bean.proBean.promotionId != null && parent.activity.promotionMap[temp] != null) {
            // Every group member is marked current. Only members with the same productId also lose
            // their promotion flag.
            for (item in parent.activity.promotionMap[temp]!!.values) {
                item.proBean.isCurrent = true
                val productParams = getProductParams(item.proBean)
                productParams.isCurrent = true
                if (item.proBean.productId == parent.bean.proBean.productId) {
                    item.proBean.promotionFlag = false
                    productParams.promotionFlag = false
                }
            }
        }
        parent.activity.checkAllPromotionProduct()
    }
}
