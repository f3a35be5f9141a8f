/*
 * A do-nothing List<PreOrderDataBean> handler for callers that ignore the result.
 */
package com.velvevo.business.erp

internal object PreOrderPresenterPreAllOrderAnalyseListNoOp : (List<PreOrderDataBean>) -> Unit {
    override fun invoke(it: List<PreOrderDataBean>) {}
}
