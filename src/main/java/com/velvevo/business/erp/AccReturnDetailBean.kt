/*
 * Holds one return record's header: totals, contact and address, status and image URLs.
 */
package com.velvevo.business.erp

/**
 * Totals are strings here, unlike the Double amounts in AccRetProBean, so arithmetic needs parsing
 * first.
 */
data class AccReturnDetailBean(

    val totalReceiptAmount: String,
    val code: String,
    val address: String,
    val totalReturnQty: String,
    val imgUrls: List<String>,
    val telephone: String,
    val categoryName: String,
    val createTime: String,
    val receiptQty: String,
    val dcName: String,
    val totalReturnAmount: String,
    val postCode: String,
    val createEmpName: String,
    val contactor: String,
    val status: String
)
