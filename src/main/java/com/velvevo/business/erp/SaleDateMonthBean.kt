/*
 * Holds five values, all as Strings, so callers must parse any numbers or dates themselves.
 */
package com.velvevo.business.erp

data class SaleDateMonthBean(
        val saleTaxAmount: String ,
        val saleQty:String,
        val saleMonth:String,
        val bizDate:String,
        val profitTaxAmount:String
)
