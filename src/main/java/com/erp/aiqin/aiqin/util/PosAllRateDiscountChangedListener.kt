/*
 * Recomputes the discounted total whenever the rate field changes, and writes it into the amount
 * field. It stores the typed rate in the shared discountRate. Through the shared flags it skips
 * text that the amount listener set.
 */
package com.erp.aiqin.aiqin.util

import android.text.Editable
import android.widget.EditText
import java.math.BigDecimal
import java.text.DecimalFormat
import kotlin.jvm.internal.Ref

class PosAllRateDiscountChangedListener(
    private val isRateSettingText: Ref.BooleanRef, private val isAmountSettingText: Ref.BooleanRef,
    private val discountRate: Ref.ObjectRef<String>,
    private val totalAmountView: EditText, private val totalAmount: String,
    private val format: Ref.ObjectRef<DecimalFormat>
) : OnChangedListener {

    override fun onAfterChanged(editable: Editable) {
        // A set flag means the amount listener wrote this text, so clear it once and skip the
        // update.
        if (isRateSettingText.element) {
            isRateSettingText.element = false
            return
        }

        // This stops the amount listener from reacting to the setText calls below.
        isAmountSettingText.element = true

        // The raw typed rate is stored so the amount listener's value is replaced.
        discountRate.element = editable.toString()

        if (discountRate.element.isNullOrEmpty()) {
            totalAmountView.setText("")
        } else {
            // Total divided by 100, then multiplied by the rate. For example, total 200 at rate 40
            // gives 80.
            val totalDiscountAmount = BigDecimal(totalAmount).divide(BigDecimal(100)).multiply(
                BigDecimal(
                    discountRate.element
                )
            )
            totalAmountView.setText(format.element!!.format(totalDiscountAmount))
        }
    }
}
