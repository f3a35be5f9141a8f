/*
 * Groups one product's receipt and return figures with its display fields.
 */
package com.velvevo.business.erp

/**
 * isClick alone is mutable, yet it still counts in equals and hashCode.
 */
data class AccRetProBean(

    var isClick: Boolean,
    val imgUrl: String,
    val receiptAmount: Double,
    val unit: String,
    val productCode: String,
    val returnQty: String,
    val receiptQty: String,
    val description: String,
    val returnPrice: Double,
    val productName: String,
    val returnAmount: Double,
    val spec: String,
    val returnType: String
)
