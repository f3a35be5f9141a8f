/*
 * Code input success callback that ignores the string it receives.
 */
package com.erp.aiqin.aiqin.util

internal object CodeInputNoOpCallback : Function1<String, Unit> {
    override fun invoke(p1: String) {
    }
}
