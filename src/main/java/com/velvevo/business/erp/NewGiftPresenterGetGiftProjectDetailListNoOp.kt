/*
 * Success action that takes a list of NewGiftBean and does nothing.
 */
package com.velvevo.business.erp

internal object NewGiftPresenterGetGiftProjectDetailListNoOp : (List<NewGiftBean>) -> Unit {
    override fun invoke(p1: List<NewGiftBean>) {
    }

}
