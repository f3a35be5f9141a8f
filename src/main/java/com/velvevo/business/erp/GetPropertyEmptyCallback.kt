/*
 * Singleton success handler that takes a PageBean<PropertyBean> and ignores it.
 */
package com.velvevo.business.erp

import com.erp.aiqin.aiqin.activity.bean.PageBean

internal object GetPropertyEmptyCallback:(PageBean<PropertyBean>)->Unit{
    override fun invoke(it: PageBean<PropertyBean>) {
    }

}
