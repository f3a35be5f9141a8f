/*
 * Groups ten String figures; none are parsed or validated here.
 */
package com.velvevo.business.erp

/**
 * ratioYOY, sameRatio, ratioMOM and ringRatio are var, so they can be reassigned after
 * construction; the other six are fixed.
 */
data class SaleCurrentMonthBean(
        val onlineTaxAmount: String ,
        val monthProfitAmount:String,
        val monthProfitRate:String,
        var ratioYOY:String,
        var sameRatio:String,
        val taxAmount:String,
        val posTaxAmount:String,
        val monthSaleAmount:String,
        var ratioMOM:String,
        var ringRatio:String
)
