/*
 * Holds one recharge history record; every field is a String except payStatus, an Int kept beside
 * payStatusName.
 */
package com.velvevo.business.erp

/**
 * Every field has a default, so this class can be built with no arguments.
 */
data class RechargeHistoryBean(
    var id: String = "",
    var code: String = "",
    var createEmpName: String = "",
    var payTime: String = "",
    var begRenewTime: String = "",
    var endRenewTime: String = "",
    var feeDetailName: String = "",
    var totalAmount: String = "",
    var payType: String = "",
    var payTypeName: String = "",
    var payStatus: Int = 0,
    var payStatusName: String = "",
    var chargeAmount: String = "",
    var createTime: String = ""
)
