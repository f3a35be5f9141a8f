/*
 * A callback that accepts a cell list and does nothing with it.
 */
package com.erp.aiqin.aiqin.util

import com.velvevo.business.erp.DcPickCellBean

internal object EmptyCellListCallback : (List<DcPickCellBean>) -> Unit {

    override fun invoke(it: List<DcPickCellBean>) {}

}
