/*
 * Holds the values of one recharge or payment request: order and signing fields, payment-code
 * data, per-channel risk-control flags and maximum amounts, all kept as strings or booleans.
 */
package com.velvevo.business.erp

/**
 * All strings default to empty and all flags to true, so a missing field reads as blank or
 * enabled. Amounts stay strings and must be parsed before any comparison. Only paymentId and the
 * risk flags can change after construction.
 */
data class RechargeBean(
    var paymentId: String = "",
    val timeStamp: String = "",
    val packageValue: String = "",
    val appId: String = "",
    val sign: String = "",
    val prepayId: String = "",
    val partnerId: String = "",
    val nonceStr: String = "",
    val orderStr: String = "", // 支付宝支付单据
    val payType: String = "",
    val codeUrl: String = "",//付款码 url
    val payOrderId: String = "", // 充值单ID
    val payAmount: String = "",
    val hsWxAppId: String = "",
    val zfbAppId: String = "",
    val zfbMaxRechargeAmount: String = "",
    var riskControlSatusWx: Boolean = true,
    var riskControlSatusXm: Boolean = true,
    var riskControlSatusAlipay: Boolean = true,
    var riskControlHs: Boolean = true,
    var riskControlZfb: Boolean = true,
    val hsMaxRechargeAmount: String = "",//汇所 最大充值金额，
    val maxRechargeAmount: String = "",
    val maxRransferAmount: String = "",// 汇所转余额 最大充值金额
    val onlineMaxRechargeAmount: String = ""// 线上充值 最大充值金额
)
