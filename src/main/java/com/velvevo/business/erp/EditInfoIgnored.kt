/*
 * Singleton no-op handler for a MinProductBean result, which discards the bean.
 */
package com.velvevo.business.erp

object EditInfoIgnored : (MinProductBean) -> Unit {

    override fun invoke(it: MinProductBean) {
        //忽略
    }

}
