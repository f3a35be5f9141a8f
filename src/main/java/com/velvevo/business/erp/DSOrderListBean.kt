/*
 * Carries one order's list fields; as a data class, its equality, hashCode and copy use all
 * fifteen properties.
 */
package com.velvevo.business.erp

/**
 * Only soStatus may be null, and amounts and quantities are held as strings.
 */
data class DSOrderListBean(
    val code: String,
    val approveEmpName: String,
    val totalQty: String,
    val imgUrls: List<String>,
    val supplierStatusName: String,
    val totalAmount: String,
    val createTime: String,
    val statusName: String,
    val id: String,
    val supplyOrderType: String,
    val createEmpName: String,
    val approveTime: String,
    val supplierDescription: String,
    val status: Int,
    val soStatus: Int?
)
