/*
 * Holds one ordered product's price, image, quantity and name as read-only values.
 */
package com.velvevo.business.erp

data class OrderInfoMinAppBean(
    val price: Double,
    val productImg: String,
    val orderQty: String,
    val productName: String
)
