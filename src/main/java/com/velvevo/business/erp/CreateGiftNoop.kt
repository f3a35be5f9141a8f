/*
 * A do-nothing () -> Unit that can be passed as a success lambda.
 */
package com.velvevo.business.erp

internal object CreateGiftNoop: () -> Unit {
    override fun invoke() {

    }
}
