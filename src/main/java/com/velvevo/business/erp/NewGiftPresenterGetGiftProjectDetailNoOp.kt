/*
 * Success action that accepts a NewGiftBean and ignores it.
 */
package com.velvevo.business.erp

internal object NewGiftPresenterGetGiftProjectDetailNoOp : (NewGiftBean) -> Unit {
    override fun invoke(p1: NewGiftBean) {
    }

}
