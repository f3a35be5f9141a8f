/*
 * Pairs a reserve name with its read-only list of order amounts.
 */
package com.velvevo.business.erp

data class ReserveBean(
    val orderAmountList: List<OrderAmountBean>,
    val reserveName: String
)
