package com.erp.velvevo.velvevo.util

/**
 * Callback that ignores the value it receives.
 */
internal object PosCardScanNoopCallback : (String) -> Unit {
    override fun invoke(it: String) {
    }
}
