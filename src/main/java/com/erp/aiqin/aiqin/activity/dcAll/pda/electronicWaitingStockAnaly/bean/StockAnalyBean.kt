/*
 * Immutable row of stock and product details for one stock cell.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.electronicWaitingStockAnaly.bean

/**
 * Quantities are Strings and must be parsed before arithmetic; only stockCellType is an Int.
 */
data class StockAnalyBean(val stockCellCode: String, val stockQty: String, val periodValue: String, val periodKey: String, val spec: String, val unit: String, val uniqueCode: String,
                     val saleAttributeName: String, val productName: String, val manufacturerName: String, val batchCode: String,
                     val productBarCode: String, val productCode: String, val stockCellTypeName: String, val distQty: String, val stockCellType: Int)
