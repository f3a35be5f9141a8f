/*
 * Function over a list of pick cells whose invoke does nothing.
 */
package com.erp.aiqin.aiqin.util

import com.velvevo.business.erp.DcPickCellBean

class SuborderProductsCallback : (List<DcPickCellBean>) -> Unit {
    override fun invoke(list: List<DcPickCellBean>) {
    }
}
