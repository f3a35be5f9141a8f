/*
 * A point callback that ignores its argument, for callers that need no result.
 */
package com.erp.aiqin.aiqin.util

object PosPointNoOpCallback : (String) -> Unit {
    override fun invoke(point: String) {
    }
}
