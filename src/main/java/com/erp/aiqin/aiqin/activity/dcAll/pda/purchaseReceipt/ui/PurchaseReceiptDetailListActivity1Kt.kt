/*
 * Declares the notification name for a confirmed receipt and a launcher that opens
 * PurchaseReceiptDetailListActivity1 with the sheet id in "receiveSheetId".
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.ui

import android.content.Context
import android.content.Intent

const val NOTICE_PR_RECEIPT_CONFIRM_SUCCESS = "PR_Receipt_confirm_Success"

fun gotoPRReceiptDetailListActivity1(context: Context,receiveSheetId:String) {
    context.startActivity(Intent(context, PurchaseReceiptDetailListActivity1::class.java).apply {
        putExtra("receiveSheetId",receiveSheetId)
    })
}
