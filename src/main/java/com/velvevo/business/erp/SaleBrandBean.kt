/*
 * Immutable data class of three String fields; equality and copy cover all three.
 */
package com.velvevo.business.erp

data class SaleBrandBean(
        val saleTaxAmount: String ,
        val saleQty:String,
        val brandName:String
)
