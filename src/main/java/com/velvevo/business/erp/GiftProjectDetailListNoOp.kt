/*
 * Success lambda that ignores the delivered NewGiftBean list, for callers needing no result.
 */
package com.velvevo.business.erp

internal object GiftProjectDetailListNoOp : (List<NewGiftBean>) -> Unit {
    override fun invoke(it: List<NewGiftBean>) {
    }
}
