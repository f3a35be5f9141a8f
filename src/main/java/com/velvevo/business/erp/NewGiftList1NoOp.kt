/*
 * Success lambda that ignores the delivered JdTraceBean list, for callers needing none.
 */
package com.velvevo.business.erp

internal object NewGiftList1NoOp : (List<JdTraceBean>) -> Unit {
    override fun invoke(it: List<JdTraceBean>) {
    }
}
