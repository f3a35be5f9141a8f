package com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.ui

import android.content.Context
import android.content.Intent

import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.bean.PurchaseReceiptDetailBean

/**
 * Sends the same extras as gotoPRReceiptActivity1 but opens PRReceiptActivity. Both builders must
 * keep the keys the receiving screen reads.
 */
fun gotoPRReceiptActivity(context: Context, pr: PurchaseReceiptDetailBean, receiveSheetId: String) {
    val intent = Intent(context, PRReceiptActivity::class.java)
    with(intent) {
        putExtra("receiveSheetId", receiveSheetId)
        putExtra("receiveSheetDetailId", pr.receiveSheetDetailId)
        putExtra("productCode", pr.productCode)
        putExtra("productBarCode", pr.productBarCode)
        putExtra("productName", pr.productName)
        putExtra("spec", pr.spec)
        putExtra("unit", pr.unit)
        putExtra("entryTypeName", pr.entryTypeName)
        putExtra("qty", pr.qty)
        putExtra("receivedQty", pr.receivedQty)
        putExtra("receiveQty", pr.receiveQty)
        putExtra("checkQty", pr.checkQty)
        putExtra("rejectQty", pr.rejectQty)
        putExtra("status", pr.status)
        putExtra("productId", pr.productId)
        // taxPrice is sent empty rather than taken from the row.
        putExtra("taxPrice", "")
    }
    context.startActivity(intent)
}
