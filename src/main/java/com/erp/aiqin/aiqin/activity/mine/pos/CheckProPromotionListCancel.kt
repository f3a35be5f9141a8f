/*
 * Forwards a cancel from the promotion list to the stored cancel action.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

class CheckProPromotionListCancel(private val parent: CheckProPromotionListResult) : () -> Unit {
    override fun invoke() {
        parent.cancleJoinPromotion()
    }
}
