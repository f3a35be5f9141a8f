/*
 * Holds one sale-return receipt record as immutable data, combining sheet-level fields such as
 * supplier, customer and totals with per-product line fields such as barcode, price and several
 * quantities.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.bean

/**
 * Every property is non-null with no default, so all must be supplied; amounts and quantities are
 * strings and only status is an Int, so arithmetic needs parsing first.
 */
data class SaleReturnReceiptBean(
    val createEmpName:String,
    val createTime:String,
    val supplierCode:String,
    val subCustomerCode:String,
    val supplierName:String,
    val subCustomerName:String,
    val purchaseEmpName:String,
    val totalTaxAmount:String,
    val totalRebateTaxAmount:String,
    val receiveSheetCode:String,
    val returnCode:String,
    val returnQty:String,
    val receiveSheetId:String ,
    val status:Int ,
    val statusName:String ,
    val checkQty:String ,
    val productBarCode:String ,
    val productCode:String ,
    val productId:String ,
    val taxPrice:String ,
    val productName:String ,
    val qty:String ,
    val receiveQty:String ,
    val receiveSheetDetailId:String ,
    val receivedQty:String ,
    val rejectQty:String ,
    val spec:String ,
    val unit:String ,
    val entryTypeName:String
)
