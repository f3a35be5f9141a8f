/*
 * Provides a shared do-nothing function that matches the customer user list callback's signature.
 */
package com.velvevo.business.erp

import com.erp.aiqin.aiqin.activity.bean.PageBean

// Default no-op success callback
internal object GetCustomerUserListLambda : (PageBean<SubCustomerBean>) -> Unit {
    override fun invoke(it: PageBean<SubCustomerBean>) {
    }
}
