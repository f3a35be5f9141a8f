/*
 * A singleton consumer that ignores the DirectSendBean it receives.
 */
package com.velvevo.business.erp

internal object EmptyDirectSendConsumer : (DirectSendBean) -> Unit {
    override fun invoke(it: DirectSendBean) { }
}
