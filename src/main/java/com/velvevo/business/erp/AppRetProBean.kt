/*
 * Immutable value for one returned product line, where quantity is text but price and amount are
 * doubles.
 */
package com.velvevo.business.erp

data class AppRetProBean(
    val imgUrl: String,
    val unit: String,
    val productCode: String,
    val returnQty: String,
    val description: String,
    val returnPrice: Double,
    val productName: String,
    val returnAmount: Double,
    val spec: String,
    val returnType: String
)
