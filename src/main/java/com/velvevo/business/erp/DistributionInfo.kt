/*
 * Holds one order's delivery details as immutable text fields.
 */
package com.velvevo.business.erp

/**
 * All seven fields are required because none has a default.
 */
data class DistributionInfo(
    val distributionType: String,
    val memberRemark: String,
    val orderCode: String,
    val riderMobilePhone: String,
    val planDeliveryTime: String,
    val orderViewTime: String,
    val riderName: String
)
