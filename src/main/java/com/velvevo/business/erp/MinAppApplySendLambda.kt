/*
 * A singleton () -> Unit that does nothing when invoked, usable where a callback is required.
 */
package com.velvevo.business.erp

internal object MinAppApplySendLambda : ()->Unit {
    override fun invoke() {

    }
}
