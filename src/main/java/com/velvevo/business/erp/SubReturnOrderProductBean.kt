/*
 * Holds one product record as plain mutable text fields, with no behaviour beyond what a Kotlin
 * data class generates.
 */
package com.velvevo.business.erp

/**
 * All 23 properties, including prices, quantities and flags, are non-null Strings without
 * defaults, so every value must be supplied; equals, hashCode and copy compare every field.
 */
data class SubReturnOrderProductBean(
        var branchDistPrice: String,
        var couponPrice: String,
        var description: String,
        var discount: String,
        var id: String,
        var imgUrl: String,
        var isProducePeriod: String,
        var marketAmount: String,
        var marketPrice: String,
        var productCode: String,
        var productId: String,
        var productName: String,
        var qtyDecimalPlace: String,
        var realReturnAmount: String,
        var realReturnQty: String,
        var returnAmount: String,
        var returnPrice: String,
        var returnQty: String,
        var returnType: String,
        var returnTypeName: String,
        var spec: String,
        var uniqueCode: String,
        var unit: String
)
