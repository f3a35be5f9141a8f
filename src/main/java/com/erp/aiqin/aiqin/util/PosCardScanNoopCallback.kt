/*
 * A callback that takes a string and ignores it, doing nothing.
 */
package com.erp.aiqin.aiqin.util

internal object PosCardScanNoopCallback : (String) -> Unit {
    override fun invoke(it: String) {
    }
}
