/*
 * Read-only order record whose fields are all Strings with defaults: empty, except totalPoints,
 * which defaults to "0".
 */
package com.velvevo.business.erp

data class PosOrderBean(
    val code: String = "",
    val createTime: String = "",
    val description: String = "",
    val fsoId: String = "",
    val id: String = "",
    val memberId: String = "",
    val saleEmpCode: String = "",
    val saleEmpId: String = "",
    val totalAmount: String = "",
    val totalCashAmount: String = "",
    val totalPointAmount: String = "",
    val totalPoints: String = "0"
)
