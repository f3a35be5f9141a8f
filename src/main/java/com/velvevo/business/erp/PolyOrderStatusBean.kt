/*
 * Pairs an order status code with its count, both read-only integers.
 */
package com.velvevo.business.erp

data class PolyOrderStatusBean(
    val orderStatus: Int,
    val orderStatusCount: Int
)
