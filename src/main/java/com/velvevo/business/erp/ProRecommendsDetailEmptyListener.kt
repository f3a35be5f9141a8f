/*
 * No-op callback for a List<ProductBean>; the list is ignored.
 */
package com.velvevo.business.erp

internal object ProRecommendsDetailEmptyListener : (List<ProductBean>) -> Unit {

    override fun invoke(it: List<ProductBean>) {

    }

}
