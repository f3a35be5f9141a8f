/*
 * Holds one department's sale totals, every value kept as a String.
 */
package com.velvevo.business.erp

data class SaleDeptBean(
        val saleTaxAmount: String,
        val saleQty: String,
        val deptCode: String,
        val saleRatio: String,
        val deptName: String
)
