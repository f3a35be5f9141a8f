/*
 * Resets the in-progress flag that the callback set before posting this runnable.
 */
package com.erp.aiqin.aiqin.activity.mine.pos

class CheckAllPromotionProductRunnable(private val parent: CheckAllPromotionProductCallback) : Runnable {
    override fun run() {
        parent.activity.isCheckAllPromotionProduct = false
    }
}
