/*
 * Wraps a no-argument function, forwarding every invoke call to it.
 */
package com.erp.aiqin.aiqin.activity.mine.selfProInput

class GoingOnCallback(private val isGoingOn: () -> Unit): () -> Unit {
        override fun invoke() {
            isGoingOn.invoke()
        }
    }
