/*
 * Describes one product line of a sale, with prices, quantities and discount rate all held as
 * unparsed strings.
 */
package com.velvevo.business.erp

data class SaleDetailBean(
        val imgUrl: String,
        val discountRate: String,
        val unit: String,
        val productCode: String,
        val orderAmount: String,
        val salePrice: String,
        val price: String,
        val orderQty: String,
        val giftType: String,
        val productName: String,
        val spec: String
)
