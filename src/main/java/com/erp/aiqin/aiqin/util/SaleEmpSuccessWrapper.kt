/*
 * Passes a chosen salesperson on to the wrapped function and adds no behaviour of its own.
 */
package com.erp.aiqin.aiqin.util

import com.velvevo.business.erp.PosSalerInfoBean

internal class SaleEmpSuccessWrapper(private val success: (PosSalerInfoBean) -> Unit) : (PosSalerInfoBean) -> Unit {
    override fun invoke(bean: PosSalerInfoBean) {
        success(bean)
    }
}
