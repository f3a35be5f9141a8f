/*
 * Singleton no-op handler for a list of DeliveryTypeBean, which ignores the list.
 */
package com.velvevo.business.erp

object DeliveryTypeListIgnored : (List<DeliveryTypeBean>) -> Unit {

    override fun invoke(it: List<DeliveryTypeBean>) {
        //忽略
    }

}
