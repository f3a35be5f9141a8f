/*
 * Models a single mutable recharge payment option, where every field defaults to an empty string.
 */
package com.velvevo.business.erp

data class RechargeTypeBean(
    var name: String = "",
    var code: String = "",
    var wxPaymentCode: String = "",
    var id: String = "", //记账余额的id
)
