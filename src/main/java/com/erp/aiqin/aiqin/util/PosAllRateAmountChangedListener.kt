/*
 * Recomputes the whole-order discount rate as a percentage of the total whenever the amount field
 * changes, and writes it into the rate field. It shares two flags with
 * PosAllRateDiscountChangedListener so that neither listener reacts to text the other one set.
 */
package com.erp.aiqin.aiqin.util

import android.text.Editable
import android.widget.EditText
import java.math.BigDecimal
import java.text.DecimalFormat
import kotlin.jvm.internal.Ref

class PosAllRateAmountChangedListener(
    private val isAmountSettingText: Ref.BooleanRef, private val isRateSettingText: Ref.BooleanRef,
    private val priceRate: EditText, private val totalAmount: String,
    private val discountRate: Ref.ObjectRef<String>, private val format: Ref.ObjectRef<DecimalFormat>
) : OnChangedListener {

    override fun onAfterChanged(editable: Editable) {
        // A set flag means the rate listener wrote this text, so clear it once and skip the
        // update.
        if (isAmountSettingText.element) {
            isAmountSettingText.element = false
            return
        }
        // This tells the rate listener to ignore the setText calls below.
        isRateSettingText.element = true
        val amount = editable.toString()
        if (amount.isEmpty()) {
            priceRate.setText("")
        } else {
            // Rounding mode 4 is ROUND_HALF_UP. For example, amount 80 with total 200 gives
            // 40.000000.
            val rate =
                BigDecimal(amount).multiply(BigDecimal(100)).divide(BigDecimal(totalAmount), 6, 4)
            discountRate.element = rate.toString()
            priceRate.setText(format.element!!.format(rate))
        }
    }
}
