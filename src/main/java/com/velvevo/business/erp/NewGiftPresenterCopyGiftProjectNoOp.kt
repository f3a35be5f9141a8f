/*
 * Success action that does nothing, for callers that need no follow-up.
 */
package com.velvevo.business.erp

internal object NewGiftPresenterCopyGiftProjectNoOp : () -> Unit {
    override fun invoke() {
    }

}
