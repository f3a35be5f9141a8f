/*
 * Holds one direct order's details as an immutable record of strings, image URLs and integer
 * status codes, with no behaviour of its own.
 */
package com.velvevo.business.erp

/**
 * As a data class it gets value-based equals, hashCode, toString and copy. Every field except
 * soStatus is non-null, and only supplierName may be omitted. Amounts, quantities and times are
 * strings, so callers must parse them before doing arithmetic.
 */
data class DirectOrderDetailBean(
    val address: String,
    val imgUrls: List<String>,
    val orderId: String,
    val approveEmpName: String,
    val totalQty: String,
    val supplierStatusName: String,
    val supplierName: String = "",
    val description: String,
    val telephone: String,
    val taotalPayAmount: String,
    val availableBalance: String,
    val totalAmount: String,
    val balance: String,
    val mobilePhone: String,
    val createTime: String,
    val provOrderCode: String,
    val statusName: String,
    val orderCode: String,
    val planImpDate: String,
    val createEmpName: String,
    val approveTime: String,
    val supplierDescription: String,
    val supplierMobilePhone: String,
    val contactor: String,
    val status: Int,
    val soStatus: Int?,
    val soStatusName: String,
    val totalDeliveryFeeCalcAmount: String,
    val totalDeliveryFeeReduceAmount: String,
    val totalPayDeliveryFeeReduceAmount: String,
    val supplierRemark: String
)
