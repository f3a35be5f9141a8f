/*
 * Opens PurchaseReceiptDetailListActivity with the sheet id in the "receiveSheetId" extra, which
 * that screen reads with a non-null assertion.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.ui

import android.content.Context
import android.content.Intent

fun gotoPRReceiptDetailListActivity(context: Context, receiveSheetId: String) {
    context.startActivity(Intent(context, PurchaseReceiptDetailListActivity::class.java).apply {
        putExtra("receiveSheetId", receiveSheetId)
    })
}
