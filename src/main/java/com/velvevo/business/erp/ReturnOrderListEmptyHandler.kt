/*
 * A function object that accepts a PageBean of OrderReturnMinAppBean and does nothing with it.
 */
package com.velvevo.business.erp

import com.erp.aiqin.aiqin.activity.bean.PageBean

private object ReturnOrderListEmptyHandler: (PageBean<OrderReturnMinAppBean>) -> Unit {
    override fun invoke(list: PageBean<OrderReturnMinAppBean>) {
        // nothing
    }
}
