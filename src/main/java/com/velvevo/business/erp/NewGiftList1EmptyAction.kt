/*
 * Singleton callback that accepts a JdTraceBean list and ignores it entirely.
 */
package com.velvevo.business.erp

internal object NewGiftList1EmptyAction : (List<JdTraceBean>) -> Unit {
    override fun invoke(it: List<JdTraceBean>) {
    }
}
