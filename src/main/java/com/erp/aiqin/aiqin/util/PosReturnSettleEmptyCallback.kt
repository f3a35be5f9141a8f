/*
 * A no-argument callback that does nothing, for callers that need no follow-up.
 */
package com.erp.aiqin.aiqin.util

object PosReturnSettleEmptyCallback : () -> Unit {
    override fun invoke() {
    }
}
