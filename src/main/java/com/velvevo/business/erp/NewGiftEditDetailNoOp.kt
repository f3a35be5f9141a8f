/*
 * Success lambda that ignores the delivered message string, for callers needing none.
 */
package com.velvevo.business.erp

internal object NewGiftEditDetailNoOp : (String) -> Unit {
    override fun invoke(it: String) {
    }
}
