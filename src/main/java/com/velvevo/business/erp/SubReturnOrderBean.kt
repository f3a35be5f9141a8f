/*
 * Holds one return order as mutable data: codes and ids, creator and customer details, requested
 * and real return amounts and quantities, image URLs, and a numeric status beside its display
 * name.
 */
package com.velvevo.business.erp

/**
 * Every property is non-null and has no default, so callers must supply all twenty. Amounts and
 * quantities are strings, so any arithmetic on them needs parsing first.
 */
data class SubReturnOrderBean(
        var code: String,
        var createEmpName: String,
        var createTime: String,
        var customerCode: String,
        var customerId: String,
        var customerName: String,
        var dcName: String,
        var description: String,
        var id: String,
        var imgUrls: List<String>,
        var orderCode: String,
        var orderId: String,
        var realReturnAmount: String,
        var realReturnPayAmount: String,
        var realReturnQty: String,
        var returnAmount: String,
        var returnPayAmount: String,
        var returnQty: String,
        var status: Int,
        var statusName: String
)
