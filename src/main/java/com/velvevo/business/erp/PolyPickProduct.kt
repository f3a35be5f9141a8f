/*
 * Holds one pickable product; qty and price stay strings, stockQty is a Double, and the two flags
 * are mutable and start false.
 */
package com.velvevo.business.erp

data class PolyPickProduct(
    val barcode: String,
    val id: String,
    val img: String,
    val pickStatus: Int,
    val price: String,
    val productCode: String,
    val productName: String,
    val qty: String,
    val spec: String,
    val stockQty: Double,
    val unit: String,
    var isLack: Boolean = false, // 是否标记缺货
    var isMarket: Boolean = false
)
