package com.velvevo.business.erp

/**
 * Ignores the area bean, for callers that need no result.
 */
internal object PreOrderPresenterPreAllOnSiteOrderArea1 : (PreSiteOrderAreaBean) -> Unit {
    override fun invoke(it: PreSiteOrderAreaBean) {}
}
