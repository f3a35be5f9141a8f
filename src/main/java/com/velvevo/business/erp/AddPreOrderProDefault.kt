/*
 * Function object with no arguments whose invoke does nothing, for use as an empty callback.
 */
package com.velvevo.business.erp

object AddPreOrderProDefault : () -> Unit {
    override fun invoke() {
    }
}
