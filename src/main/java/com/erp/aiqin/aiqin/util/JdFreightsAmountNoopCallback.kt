package com.erp.aiqin.aiqin.util

// Default callback for the freight amount dialog; does nothing.
internal object JdFreightsAmountNoopCallback : () -> Unit {
    /**
     * Passing this keeps the callback non-null without adding any behaviour.
     */
    override fun invoke() {
    }
}
