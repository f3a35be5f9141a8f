/*
 * A function object whose invoke does nothing, for any () -> Unit slot.
 */
package com.velvevo.business.erp

private object ProductListEmptyAction: () -> Unit {

    override fun invoke() {
        // nothing
    }
}
