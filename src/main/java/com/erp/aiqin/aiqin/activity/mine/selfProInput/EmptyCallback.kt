/*
 * A no-argument callback that does nothing when invoked.
 */
package com.erp.aiqin.aiqin.activity.mine.selfProInput

object EmptyCallback: () -> Unit {
    override fun invoke() {
        // nothing
    }
}
