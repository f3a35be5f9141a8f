/*
 * Singleton no-op handler for a list of BrandBean, which discards the list.
 */
package com.velvevo.business.erp

object BrandListIgnored : (List<BrandBean>) -> Unit {

    override fun invoke(it: List<BrandBean>) {
        //忽略
    }

}
