/*
 * Switches the unique-code dialog into deposit quantity mode: it sets a new title, hides the
 * unique-code input and the list, and shows the quantity input and the confirm button.
 */
package com.erp.aiqin.aiqin.util

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.velvevo.application.base.view.recycler.VelveVoRecyclerView

internal class UniqueCodeModeDepositClickListener(
    private val dialogTitle: TextView,
    private val productUniqueCodeTv: TextView,
    private val productUniqueCode: EditText,
    private val productDepositQtyTv: TextView,
    private val productDepositQty: EditText,
    private val recycler: VelveVoRecyclerView,
    private val confirm: TextView
) : View.OnClickListener {
    override fun onClick(v: View) {
        dialogTitle.text = "请录入寄存数量"
        // The label is made INVISIBLE rather than GONE, so it keeps its layout space while its
        // field collapses.
        productUniqueCodeTv.visibility = View.INVISIBLE
        productUniqueCode.visibility = View.GONE
        productDepositQtyTv.visibility = View.VISIBLE
        productDepositQty.visibility = View.VISIBLE
        recycler.visibility = View.GONE
        // The unique-code mode listener sets each of these views the other way.
        confirm.visibility = View.VISIBLE
    }
}
