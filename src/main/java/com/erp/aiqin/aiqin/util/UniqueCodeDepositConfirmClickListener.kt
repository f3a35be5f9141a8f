/*
 * Handles confirmation of a deposit quantity. An empty field gets a prompt; a positive number is
 * stored as text on the product, and the product is passed to the callback.
 */
package com.erp.aiqin.aiqin.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.EditText
import com.velvevo.business.erp.PosProduct
import com.velvevo.pub.util.closeKeyboard
import com.velvevo.pub.util.showToast
import java.math.BigDecimal

// 点击确定
internal class UniqueCodeDepositConfirmClickListener(
    private val productDepositQty: EditText,
    private val context: Context?,
    private val posProduct: PosProduct,
    private val callback: (PosProduct) -> Unit
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (productDepositQty.text.toString().isEmpty()) {
            showToast("请录入寄存数量")
            return
        }
        when {
            (productDepositQty.text.toString().toBigDecimalOrNull() ?: BigDecimal.ZERO).compareTo(
                BigDecimal.ZERO
            ) == 1 -> {
                closeKeyboard(context as Activity)
                posProduct.depositQty = productDepositQty.text.toString()
                callback(posProduct)
            }
        }
    }
}
