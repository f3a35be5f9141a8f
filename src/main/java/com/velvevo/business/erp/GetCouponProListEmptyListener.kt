package com.velvevo.business.erp

import com.erp.aiqin.aiqin.activity.bean.PageBean

/**
 * No-op page callback; the received page is discarded.
 */
object GetCouponProListEmptyListener : (PageBean<ProductBean>) -> Unit {
    override fun invoke(it: PageBean<ProductBean>) {

    }
}
