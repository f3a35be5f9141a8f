/*
 * Immutable data class that groups an order's amounts, all kept as strings, with its list of
 * product lines.
 */
package com.velvevo.business.erp

/**
 * Being a data class, it gets generated equals, hashCode and copy based on all ten properties.
 */
data class ProductInfo(
        val disCountAmount: String,
        val productNum: String,
        val poiReceive: String,
        val payAmount: String,
        val pickAmount: String,
        val postAmount: String,
        val actOrderChargeByPoi: String,
        val actOrderChargeByThird: String,
        val productInfos: List<ProductInfoList>,
        val productTotalAmount: String
)
