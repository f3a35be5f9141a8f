/*
 * Per-product return line with all fields mutable; prices and quantities are Doubles, but
 * returnPrice is a String and pointPrice an Int.
 */
package com.velvevo.business.erp

data class ReturnDetail(
    var cashPrice: Double,
    var pickUpDetailId: String,
    var pointPrice: Int,
    var productId: String,
    var returnAmount: Double,
    var returnCause: String,
    var returnPrice: String,
    var returnQty: Double,
    var taxNetPrice: Double,
    var taxPrice: Double,
    var unTaxNetPrice: Double,
    var unTaxPrice: Double,
    var uniqueCode: String
)
