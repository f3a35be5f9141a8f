/*
 * Carries a return-order summary: business type code and its display text, member and staff names,
 * creation time, detail count and total amount.
 */
package com.velvevo.business.erp

/**
 * Every field, including counts and amounts, is a String, and the data class bases equality and
 * copy on all of them.
 */
data class PosReturnOrderBean(
    var bizType: String,
    var bizTypeStr: String,
    var code: String,
    var createEmpName: String,
    var createTime: String,
    var id: String,
    var memberCode: String,
    var memberName: String,
    var orderDetailNum: String,
    var saleEmpName: String,
    var totalAmount: String
)
