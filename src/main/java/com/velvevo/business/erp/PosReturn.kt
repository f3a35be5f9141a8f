/*
 * Holds one point-of-sale return as a mutable record: its identifiers, the returned line items,
 * and the cash, point, taxed and untaxed totals.
 */
package com.velvevo.business.erp

/**
 * Every amount is a String and must be parsed before any arithmetic; saleEmpId is the only numeric
 * field.
 */
data class PosReturn(
    var code: String,
    var fsoId: String,
    var id: String,
    var orderId: String,
    var returnDetailList: List<ReturnProDetailBean>,
    var totalCashAmount: String,
    var totalPointAmount: String,
    var totalReturnTaxAmount: String,
    var totalReturnUnTaxAmount: String,
    var saleEmpId: Int
)
