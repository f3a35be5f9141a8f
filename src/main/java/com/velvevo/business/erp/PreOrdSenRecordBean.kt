/*
 * Holds one record as read-only values, keeping quantities, amounts, the ratio and times as
 * strings.
 */
package com.velvevo.business.erp

/**
 * As a data class, equals and hashCode use all fifteen properties.
 */
data class PreOrdSenRecordBean (
    val formType: Int,
    val code: String,
    val giftQty: String,
    val approveEmpName: String,
    val totalQty: String,
    val imgUrls: List<String>,
    val couponQty: String,
    val totalAmount: String,
    val createTime: String,
    val statusName: String,
    val id: String,
    val createEmpName: String,
    val approveTime: String,
    val distFeeReduceRatio: String,
    val status: Int
)
