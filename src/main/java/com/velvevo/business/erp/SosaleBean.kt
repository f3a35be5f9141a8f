/*
 * Holds one sales snapshot: amounts and ratios are kept as strings, while added members and
 * ridership are integer counts.
 */
package com.velvevo.business.erp

data class SosaleBean (
        val saleAmount: String,
        val riderPrice: String,
        val riderProduct: String,
        val memberSaleAmount: String,
        val addMemberCount: Int,
        val memberSaleAmountRatio: String,
        val saleNetAmountRatio: String,
        val saleNetAmount: String,
        val analyzeDate: String,
        val ridership: Int
)
