/*
 * Singleton no-op handler for an ActivityInfoBean result, which discards the bean.
 */
package com.velvevo.business.erp

object ActivityInfoIgnored : (ActivityInfoBean) -> Unit {

    override fun invoke(it: ActivityInfoBean) {
        //忽略
    }

}
