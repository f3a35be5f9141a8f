/*
 * A do-nothing PreSiteOrderAreaBean handler for callers that ignore the result.
 */
package com.velvevo.business.erp

internal object PreOrderPresenterPreAllOnSiteOrderAreaNoOp : (PreSiteOrderAreaBean) -> Unit {
    override fun invoke(it: PreSiteOrderAreaBean) {}
}
