/*
 * Immutable data class holding one receipt registration line: batch, cell, dates, origin and owner
 * details, with counted, total and rejected quantities kept as strings.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.bean

data class PRRegistrationItemBean(
    val batchCode: String,
    val checkQty: String,
    val entryCellCode: String,
    val orderNo: Int,
    val origin: String,
    val manufacturerName: String,
    val produceDate: String,
    val qty: String,
    val rejectCause: String,
    val rejectQty: String,
    val uniqueCode: String,
    val validDate: String,
    val ownerName:String,
    val approvalNo:String,
    val saleAttributeName:String="",
)
