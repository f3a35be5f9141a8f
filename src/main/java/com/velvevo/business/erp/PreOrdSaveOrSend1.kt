package com.velvevo.business.erp

/**
 * A shared no-op for callers that must pass a completion callback.
 */
internal object PreOrdSaveOrSend1:()->Unit{
    override fun invoke() {
    }
}
