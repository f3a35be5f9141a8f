/*
 * No-op salesperson callback; invoking it ignores the argument.
 */
package com.erp.aiqin.aiqin.util

import com.velvevo.business.erp.PosSalerInfoBean

object PosSalerEmptyCallback : (PosSalerInfoBean) -> Unit {
    override fun invoke(p1: PosSalerInfoBean) {
    }
}
