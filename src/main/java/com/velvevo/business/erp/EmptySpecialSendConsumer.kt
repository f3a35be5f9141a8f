/*
 * A singleton consumer that ignores the SpecialSendBean it receives.
 */
package com.velvevo.business.erp

internal object EmptySpecialSendConsumer : (SpecialSendBean) -> Unit {
    override fun invoke(it: SpecialSendBean) { }
}
