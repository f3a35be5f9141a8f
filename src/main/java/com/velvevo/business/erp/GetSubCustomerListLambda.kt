/*
 * Singleton function that takes a sub-customer page and discards it.
 */
package com.velvevo.business.erp

import com.erp.aiqin.aiqin.activity.bean.PageBean

// Default no-op success callback
internal object GetSubCustomerListLambda : (PageBean<SubCustomerBean>) -> Unit {
    override fun invoke(it: PageBean<SubCustomerBean>) {
    }
}
