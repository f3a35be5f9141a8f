/*
 * Success lambda that does nothing, for callers needing no completion signal.
 */
package com.velvevo.business.erp

internal object SaveShareImageNoOp : () -> Unit {
    override fun invoke() {
    }
}
