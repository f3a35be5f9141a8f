/*
 * Holds one product line of a purchase receipt detail, with product identifiers, several quantity
 * fields, tax price, unit, status and entry type name.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.bean

/**
 * Quantities and price stay as strings, so no parsing happens here; only status is an Int, paired
 * with its display name.
 */
data class PurchaseReceiptDetailBean(
    val checkQty: String,
    val productBarCode: String,
    val productCode: String,
    val productId: String,
    val taxPrice: String,
    val productName: String,
    val qty: String,
    val receiveQty: String,
    val receiveSheetDetailId: String,
    val receivedQty: String,
    val rejectQty: String,
    val spec: String,
    val status: Int,
    val statusName: String,
    val unit: String,
    val entryTypeName: String//入库方式名称
)
