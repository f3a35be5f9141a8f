/*
 * A product-list consumer that ignores its argument and returns Unit.
 */
package com.velvevo.business.erp

internal object NoOpProductListConsumer : (List<PosProduct>) -> Unit {
    override fun invoke(products: List<PosProduct>) = Unit
}
