/*
 * Function object that takes a product page and does nothing with it.
 */
package com.velvevo.business.erp

import com.erp.aiqin.aiqin.activity.bean.PageBean

object GetCouponProListDefault : (PageBean<ProductBean>) -> Unit {
    override fun invoke(it: PageBean<ProductBean>) {

    }
}
