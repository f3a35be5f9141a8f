/*
 * Data class for one product line: codes, name, prices and quantities, all as strings.
 */
package com.velvevo.business.erp

/**
 * Only orderQty and qty are var, so only these two can change in place.
 */
data class ProductInfoList(
        val barcode: String,
        val img: String,
        var orderQty: String,
        val originalPrice: String,
        val price: String,
        val productCode: String,
        val productName: String,
        var qty: String,
        val returnQty: String
)
