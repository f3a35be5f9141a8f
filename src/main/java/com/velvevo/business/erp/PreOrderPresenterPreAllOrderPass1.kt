package com.velvevo.business.erp

/**
 * Does nothing, for callers that need no follow-up.
 */
internal object PreOrderPresenterPreAllOrderPass1 : () -> Unit {
    override fun invoke() {}
}
