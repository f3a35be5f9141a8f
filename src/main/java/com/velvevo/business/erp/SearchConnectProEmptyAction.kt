/*
 * Function object that does nothing, for any no-argument callback slot.
 */
package com.velvevo.business.erp

object SearchConnectProEmptyAction : () -> Unit {
    override fun invoke() {

    }
}
