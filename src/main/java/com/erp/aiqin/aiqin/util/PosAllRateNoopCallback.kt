/*
 * A callback that takes a string and does nothing.
 */
package com.erp.aiqin.aiqin.util

internal object PosAllRateNoopCallback : (String) -> Unit {
    override fun invoke(it: String) {
    }
}
