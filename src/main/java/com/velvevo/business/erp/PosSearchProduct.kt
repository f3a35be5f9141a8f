/*
 * Holds one point-of-sale product search result; every field, including quantities and prices, is
 * stored as a String, so numbers need parsing before arithmetic.
 */
package com.velvevo.business.erp

data class PosSearchProduct(
        val data: String,
        val id: String,
        val manageType: String,
        val marketQty: String,
        val productCode: String,
        val productId: String,
        val productName: String,
        val qtyDecimalPlace: String,
        val saleStatus: String,
        val spec: String,
        val taxCostPrice: String,
        val taxMarketAmount: String,
        val unit: String,
        val useStatus: String
)
