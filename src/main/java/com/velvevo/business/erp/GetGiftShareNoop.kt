/*
 * A do-nothing lambda that accepts a String and ignores it.
 */
package com.velvevo.business.erp

internal object GetGiftShareNoop: (String) -> Unit {
    override fun invoke(it: String) {

    }
}
