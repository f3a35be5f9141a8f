/*
 * Forwards a chosen salesperson to the success function of the refresh listener that created it.
 */
package com.erp.aiqin.aiqin.util

import com.velvevo.business.erp.PosSalerInfoBean

internal class SaleEmpRefreshSuccess(private val owner: SaleEmpRefreshListener) : (PosSalerInfoBean) -> Unit {
    override fun invoke(bean: PosSalerInfoBean) {
        owner.success(bean)
    }
}
