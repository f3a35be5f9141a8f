/*
 * Carries one settled POS return: identifiers, mutable ReturnProDetail lines and totals, with
 * points as Int but cash and tax amounts as Double.
 */
package com.velvevo.business.erp

data class PosReturnSettleInfo(
        var code: String,
        var fsoId: String,
        var id: String,
        var orderId: String,
        var returnDetailList: MutableList<ReturnProDetail>,
        var saleEmpId: Int,
        var totalCashAmount: Double,
        var totalPointAmount: Int,
        var totalReturnTaxAmount: Double,
        var totalReturnUnTaxAmount: Double
)
