/*
 * Holds one flat, mutable record of product, price, quantity, tax and sales-employee fields, with
 * some quantities kept as strings and others as Int or Double.
 */
package com.velvevo.business.erp

/**
 * As a data class, equals, hashCode, toString and copy use all 27 non-null, default-free
 * properties, so every field must be supplied, and changing any var changes equality and hash.
 */
data class PosDepositRefundProBean(
    var depositQty: String,
    var discountRate: String,
    var giftType: Int,
    var giftTypeName: String,
    var id: String,
    var manageType: Int,
    var maxMayRefundQty: String,
    var nowRefundQty: Int,
    var pickUpQty: Double,
    var pickUpQtySum: String,
    var price: String,
    var productCode: String,
    var productName: String,
    var qtyDecimalPlace: Int,
    var refundQty: Double,
    var refundQtySum: String,
    var returnAmount: Int,
    var returnPrice: String,
    var saleEmpCode: String,
    var saleEmpName: String,
    var salePrice: String,
    var spec: String,
    var taxAmount: String,
    var taxNetPrice: String,
    var uniqueCode: String,
    var uniqueCodeManageType: Int,
    var unit: String)
