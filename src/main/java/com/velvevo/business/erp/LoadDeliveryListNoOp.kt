/*
 * A singleton () -> Unit whose invoke does nothing, for callers that need an empty callback.
 */
package com.velvevo.business.erp

internal object LoadDeliveryListNoOp : () -> Unit {
    override fun invoke() { }
}
