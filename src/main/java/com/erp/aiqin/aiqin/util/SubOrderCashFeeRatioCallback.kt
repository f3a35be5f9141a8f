/*
 * Receives the logistics fee reduction ratio chosen in the dialog, stores it in the owning
 * listener's shared reference, and updates the owner's two labels to match.
 */
package com.erp.aiqin.aiqin.util

import java.math.BigDecimal

/**
 * 设置物流费减免比列
 */
internal class SubOrderCashFeeRatioCallback(
    private val owner: SubOrderCashFeeRatioClickListener
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        // This is written first, so the listener passes this value as the starting ratio the next
        // time the dialog opens.
        owner.feeRatio.element = it
        owner.feeReduce.element.text =
            when {
                it.isEmpty() -> "不减免"
                // A zero value such as "0.00" also shows as no reduction; a non-numeric string
                // makes the BigDecimal constructor throw.
                BigDecimal(it).compareTo(BigDecimal.ZERO) == 0 -> "不减免"
                else -> it
            }
        owner.feeReduceTv.element.text =
            when {
                owner.feeRatio.element.isNullOrEmpty() -> "物流费减免比例"
                it.isEmpty() -> "物流费减免比例"
                BigDecimal(owner.feeRatio.element).compareTo(BigDecimal(it)) == 0 -> "物流费减免比例"
                else -> "物流费减免比例(人工指定)"
            }
    }
}
