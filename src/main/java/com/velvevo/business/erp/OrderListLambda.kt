/*
 * A singleton handler for a PageBean of OrderMinAppBean that does nothing with the page.
 */
package com.velvevo.business.erp

import com.erp.aiqin.aiqin.activity.bean.PageBean

internal object OrderListLambda : (PageBean<OrderMinAppBean>)->Unit {
    override fun invoke(it: PageBean<OrderMinAppBean>) {

    }
}
