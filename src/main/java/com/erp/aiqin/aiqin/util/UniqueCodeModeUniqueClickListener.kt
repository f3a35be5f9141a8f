/*
 * Switches the unique-code dialog back into unique-code mode: it restores the title, shows the
 * code input and the result list, and hides the quantity input and the confirm button.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView

internal class UniqueCodeModeUniqueClickListener(
    private val dialogTitle: TextView,
    private val productUniqueCodeTv: TextView,
    private val productUniqueCode: EditText,
    private val productDepositQtyTv: TextView,
    private val productDepositQty: EditText,
    private val recycler: VelveVoRecyclerView,
    private val confirm: TextView
) : View.OnClickListener {
    override fun onClick(v: View) {
        dialogTitle.text = "请录入唯一码"
        // Deposit mode only makes this label INVISIBLE, so setting it VISIBLE here is enough to
        // bring it back.
        productUniqueCodeTv.visibility = View.VISIBLE
        productUniqueCode.visibility = View.VISIBLE
        productDepositQtyTv.visibility = View.GONE
        productDepositQty.visibility = View.GONE
        recycler.visibility = View.VISIBLE
        // The confirm button is shown only in deposit mode.
        confirm.visibility = View.GONE
    }
}
