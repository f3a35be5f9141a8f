/*
 * Holds one order's amount and deposit totals as read-only strings, with ids, names and status.
 */
package com.velvevo.business.erp

/**
 * As a data class, equals and hashCode use all fourteen properties.
 */
data class PreOrdSendBean(
 val payedAmount: String,
 val reserveId: String,
 val totalUsedDepositAmount: String,
 val orderId: String,
 val totalRestDepositAmount: String,
 val totalAmount: String,
 val createTime: String,
 val statusName: String,
 val totalNoSendAmount: String,
 val orderCode: String,
 val reserveName: String,
 val totalSendAmount: String,
 val createEmpName: String,
 val status: Int
)
