/*
 * Immutable data class holding one purchase receipt's header: creator, supplier, buyer, tax
 * totals, sheet code and id.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.bean

data class PurchaseReceiptBean(
    val createEmpName: String,
    val createTime: String,
    val supplierCode: String,
    val supplierName: String,
    val purchaseEmpName: String,
    val totalTaxAmount: String,
    val totalRebateTaxAmount: String,
    val receiveSheetCode: String,
    val receiveSheetId: String,
    val status: Int,
    val statusName: String,
)
