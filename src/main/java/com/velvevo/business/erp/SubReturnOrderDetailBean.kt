/*
 * Carries one sub return order: identifiers, names, status, string totals and its product lines.
 */
package com.velvevo.business.erp

/**
 * Totals are Strings, so callers must parse them before doing arithmetic.
 */
data class SubReturnOrderDetailBean(var code: String, var dcId: String, var dcName: String, var description: String, var subCustomerId: String, var subCustomerName: String, var subOrderId: String, var totalRealReturnPayAmount: String, var totalRealReturnQty: String, var totalRealReturnTaxAmount: String, var totalReturnPayAmount: String, var totalReturnQty: String, var id: String, var status: String, var details: List<ProductBean>, var totalReturnTaxAmount: String)
