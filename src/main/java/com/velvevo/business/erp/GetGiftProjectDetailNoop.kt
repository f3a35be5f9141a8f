/*
 * A do-nothing lambda that accepts a NewGiftBean and ignores it.
 */
package com.velvevo.business.erp

internal object GetGiftProjectDetailNoop: (NewGiftBean) -> Unit {
    override fun invoke(it: NewGiftBean) {

    }
}
