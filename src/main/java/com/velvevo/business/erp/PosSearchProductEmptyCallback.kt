/*
 * A no-op callback that accepts a product search list and ignores it.
 */
package com.velvevo.business.erp

object PosSearchProductEmptyCallback : (List<PosSearchProduct?>) -> Unit {
    override fun invoke(it: List<PosSearchProduct?>) {

    }
}
