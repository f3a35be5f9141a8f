/*
 * Holds one pre-order record with all quantities, rates and amounts kept as strings, plus two
 * defaulted view-state fields.
 */
package com.velvevo.business.erp

/**
 * Generated equality, hashing and copy include the mutable list and layout flag, so changing
 * either changes equality.
 */
data class PreOrderDataBean(
    var rightMoveDatas: ArrayList<String> = ArrayList(), //右移之后的数据
    var isLayoutFinish: Boolean = false,                 // 布局是否加载完

    val code: String,
    val name: String,
    val orderQty: String,
    var qtyRate: String,
    var amountRate: String,
    var orderStatusName: String,
    var soLeaderName: String,
    var parentName: String,
    var manageEmpName: String,
    var manageEmpSOQty: String,
    var regionName: String,
    var regionSOQty: String,
    var orderSOQty: String,
    var targetAmount: String,
    var orderAmount: String, //成交金额
    var deposit: String, //保证金
    var targetAmountRate: String,
    var averageAmount: String,

) {
}
