/*
 * Read-only balances for both accounts; supplyAccountType 1 allows the supply account and 2
 * forbids it.
 */
package com.velvevo.business.erp

data class RechargeTypeCheckBean(
    val availableBalance: String,
    val balance: String, //记账余额
    val supplyAccountType: Int, //是否允许使用供货账户(1:是 2:否)
    val supplyAvailableBalance: String,
    val supplyBalance: String, //供货账户余额
)
