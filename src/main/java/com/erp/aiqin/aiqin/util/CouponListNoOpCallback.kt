package com.erp.aiqin.aiqin.util

import com.velvevo.business.erp.CouponPosBean

/**
 * Coupon handler that ignores the coupon it receives.
 */
internal object CouponListNoOpCallback : Function1<CouponPosBean, Unit> {
    override fun invoke(p1: CouponPosBean) {
    }
}
