/*
 * Forwards the received card list unchanged to a success function that takes Any?.
 */
package com.erp.aiqin.aiqin.util

import com.velvevo.business.erp.PosCardBean

internal class PosCardListCallback(private val success: (Any?) -> Unit) : (List<PosCardBean>) -> Unit {

    override fun invoke(it: List<PosCardBean>) {
        success(it)
    }

}
