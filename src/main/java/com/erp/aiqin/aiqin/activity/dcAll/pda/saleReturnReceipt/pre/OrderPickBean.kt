/*
 * Immutable record of one pick sheet line, with sheet ids and status labels, product details,
 * order and pick quantities held as strings, a pick-complete flag and a cell code.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.pre

/**
 * qtyDecimalPlace is the only var, so it can be reassigned after construction, while every other
 * property stays fixed.
 */
data class OrderPickBean(
        val pickSheetCode: String,
        val subCustomerName: String,
        val createTime: String,
        val pickSheetId: String,
        val pickSheetDetailId: String,
        val statusName: String,
        val pickStatusName: String,
        val totalOrderQty: String,
        val totalRealPickQty: String,
        val status: String,
        val productBarCode: String,
        val productCode: String,
        val productId: String,
        val productName: String,
        val planPickQty: String,
        val realPickQty: String,
        val spec: String,
        val unit: String,
        //是否拣货完成
        val pickFinish: Boolean,
        val cellCode: String,
        var qtyDecimalPlace: Int)
