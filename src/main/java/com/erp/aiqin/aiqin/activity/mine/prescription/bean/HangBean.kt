/*
 * Immutable record of one hang entry, holding its totals as a string amount, an integer count and
 * a fractional quantity.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.bean

data class HangBean(
    val createTime: String,
    val description: String,
    val hangId: String,
    val name: String,
    val orderNo: Int,
    val totalAmount: String,
    val totalNum: Int,
    val totalQty: Double
)
