package com.velvevo.business.erp

/**
 * Amounts are strings in yuan, so parse before comparing; supplyAccountType uses 1 for allowed, 2
 * for not.
 */
data class RechargeOnlineBean(
    val allowOnlinePay: Boolean, //记账余额是否开启在线支付 true开启 false关闭
    val allowSupplyOrderOnlinePay: Boolean, //供货账户是否支持补单 true支持 false不支持
    val balance: String, //记账余额，单位元
    val availableBalance: String, //记账余额可用总额(使用充值账户+绿卡账户)
    val sendOrderLimitAmount: String, //补单可用额度
    val supplyAccountType: Int, //是否允许使用供货账户(1:是    2:否)
    val supplyAvailableBalance: String, //供货账户可用总额(使用充值账户+绿卡账户)
    val supplyBalance: String, //供货账户余额，单位元
)
