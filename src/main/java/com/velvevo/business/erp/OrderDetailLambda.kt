/*
 * A singleton (OrderMinAppBean) -> Unit whose invoke ignores the bean it is given.
 */
package com.velvevo.business.erp

internal object OrderDetailLambda : (OrderMinAppBean)->Unit {
    override fun invoke(it: OrderMinAppBean) {

    }
}
