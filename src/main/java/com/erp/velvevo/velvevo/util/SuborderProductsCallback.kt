package com.erp.velvevo.velvevo.util

import com.velvevo.business.erp.DcPickCellBean

/**
 * Callback for the confirmed cell list that does nothing with it.
 */
class SuborderProductsCallback : (List<DcPickCellBean>) -> Unit {
    override fun invoke(list: List<DcPickCellBean>) {
    }
}
