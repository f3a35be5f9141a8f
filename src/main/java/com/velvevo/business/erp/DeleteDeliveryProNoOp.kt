/*
 * An empty () -> Unit that returns at once with no effect.
 */
package com.velvevo.business.erp

internal object DeleteDeliveryProNoOp : () -> Unit {
    override fun invoke() {
    }
}
