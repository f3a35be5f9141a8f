/*
 * Immutable data class for one receive sheet detail line, holding its cell code, barcode, return
 * and registered quantities, and product name.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.pre

data class  SaleReturnDetailBean(
        val receiveSheetDetailId: String,
        val entryCellCode: String,
        val productBarCode: String,
        val returnQty: String,
        val regQty: String,
        val productName: String
)
