/*
 * Carries the same two string totals, quantity and amount, as SumInfo.
 */
package com.velvevo.business.erp

data class SumInfoBean(
    val totalQty: String,// 总数量
    val totalAmount: String// 总额
)
