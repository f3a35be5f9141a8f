/*
 * Holds a total quantity and total amount, both kept as strings.
 */
package com.velvevo.business.erp

data class SumInfo(
    val totalQty: String,// 总数量
    val totalAmount: String// 总额
)
