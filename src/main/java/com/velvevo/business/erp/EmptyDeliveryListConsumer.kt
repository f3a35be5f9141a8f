/*
 * A singleton list consumer that ignores the List<ProductBean> it receives.
 */
package com.velvevo.business.erp

internal object EmptyDeliveryListConsumer : (List<ProductBean>) -> Unit {
    override fun invoke(it: List<ProductBean>) { }
}
