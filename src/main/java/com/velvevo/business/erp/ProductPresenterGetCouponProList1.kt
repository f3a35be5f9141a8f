package com.velvevo.business.erp

import com.erp.aiqin.aiqin.activity.bean.PageBean

/**
 * No-op page callback; the received page is discarded.
 */
object ProductPresenterGetCouponProList1 : (PageBean<ProductBean>) -> Unit {
    override fun invoke(it: PageBean<ProductBean>) {

    }
}
