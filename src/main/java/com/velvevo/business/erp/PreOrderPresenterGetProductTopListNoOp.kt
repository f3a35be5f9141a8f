/*
 * A do-nothing handler for callers that need a PageBean<ProductBean> callback but ignore the
 * result.
 */
package com.velvevo.business.erp

import com.erp.aiqin.aiqin.activity.bean.PageBean

internal object PreOrderPresenterGetProductTopListNoOp : (PageBean<ProductBean>) -> Unit {
    override fun invoke(it: PageBean<ProductBean>) {}
}
