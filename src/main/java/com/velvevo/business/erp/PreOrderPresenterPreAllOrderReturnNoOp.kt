/*
 * A do-nothing handler for callers of the return action that ignore completion.
 */
package com.velvevo.business.erp

internal object PreOrderPresenterPreAllOrderReturnNoOp : () -> Unit {
    override fun invoke() {}
}
