/*
 * Holds one dispatch task record as a flat, immutable value, keeping every field as text,
 * including amounts, weight, times and ids.
 */
package com.velvevo.business.erp

/**
 * Every field defaults to an empty string, so a no-argument instance exists, and amounts must be
 * parsed before any arithmetic.
 */
data class DispatchTaskBean(
    val code: String = "",
    val subCustomerNum: String = "",
    val description: String = "",
    val productNum: String = "",
    val receivedAmount: String = "",
    val plateNumber: String = "",
    val notReceivedAmount: String = "",
    val receivedPayAmount: String = "",
    val receivedUnPayAmount: String = "",
    val routeName: String = "",
    val receiveTime: String = "",
    val totalAmount: String = "",
    val subOrderNum: String = "",
    val createTime: String = "",
    val name: String = "",
    val statusName: String = "",
    val totalPackedQty: String = "",
    val predictWeight: String = "",
    val id: String = "",
    val createEmpName: String = "",
    val driverEmpName: String = "",
    val status: String = ""
)
