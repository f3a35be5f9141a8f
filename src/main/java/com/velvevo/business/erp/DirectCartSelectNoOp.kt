/*
 * A singleton () -> Unit whose invoke does nothing, usable wherever a no-op callback is required.
 */
package com.velvevo.business.erp

internal object DirectCartSelectNoOp : () -> Unit {
    override fun invoke() { }
}
