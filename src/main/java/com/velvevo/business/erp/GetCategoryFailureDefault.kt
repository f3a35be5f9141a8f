/*
 * Function object with no arguments that does nothing, an empty failure callback.
 */
package com.velvevo.business.erp

object GetCategoryFailureDefault : () -> Unit {
    override fun invoke() {

    }
}
