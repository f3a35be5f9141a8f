/*
 * Confirm listener for direct pay. It reads the typed amount and passes it unparsed, as the raw
 * string, to posSettleConfirm; empty input is ignored.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import com.velvevo.application.base.view.VelveVoEditText

internal class DirectPayConfirmListener(
    private val input: VelveVoEditText,
    private val posSettleConfirm: (String) -> Unit,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val orderPrice = input.editText.text.toString()
        if (orderPrice.isNullOrEmpty()) return
        posSettleConfirm(orderPrice)
    }
}
