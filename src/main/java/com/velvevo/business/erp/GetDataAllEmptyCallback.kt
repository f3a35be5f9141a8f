/*
 * Singleton success handler that takes a SaleCurrentMonthBean and ignores it.
 */
package com.velvevo.business.erp

internal object GetDataAllEmptyCallback:(SaleCurrentMonthBean)->Unit{
    override fun invoke(it: SaleCurrentMonthBean) {
    }

}
