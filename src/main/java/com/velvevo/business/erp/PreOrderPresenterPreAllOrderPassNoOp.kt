/*
 * A do-nothing handler for callers of the pass action that ignore completion.
 */
package com.velvevo.business.erp

internal object PreOrderPresenterPreAllOrderPassNoOp : () -> Unit {
    override fun invoke() {}
}
