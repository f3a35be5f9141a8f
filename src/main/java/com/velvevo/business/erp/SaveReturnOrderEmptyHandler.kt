/*
 * A function object that accepts a returnId string and does nothing with it.
 */
package com.velvevo.business.erp

private object SaveReturnOrderEmptyHandler: (String) -> Unit {
    override fun invoke(returnId: String) {
        // nothing
    }
}
