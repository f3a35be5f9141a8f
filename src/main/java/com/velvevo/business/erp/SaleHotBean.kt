/*
 * Pairs a product's string quantities with mutable Double fields that callers can set after
 * construction.
 */
package com.velvevo.business.erp

data class SaleHotBean(
        val name: String,
        val code: String,
        var saleQtySort: Double,
        var deptQtySort: Double,
        val saleQty: String,
        val deptQty: String
)
