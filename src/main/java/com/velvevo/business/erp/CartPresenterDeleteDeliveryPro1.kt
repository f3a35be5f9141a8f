package com.velvevo.business.erp

/**
 * A shared no-op action for callers that need no reaction.
 */
internal object CartPresenterDeleteDeliveryPro1 : () -> Unit {
    override fun invoke() {
    }
}
