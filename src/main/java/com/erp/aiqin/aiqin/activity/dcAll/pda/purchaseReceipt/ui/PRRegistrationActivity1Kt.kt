/*
 * Holds constants for purchase-receipt registration and a helper that opens
 * PRRegistrationActivity1, packing one receipt line's identifiers, product fields and quantity
 * into Intent extras.
 */
@file:JvmName("PRRegistrationActivity1Kt")

package com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.ui

import android.content.Context
import android.content.Intent
import com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.bean.PurchaseReceiptDetailBean

const val NOTICE_PR_REGISTRATION_SUCCESS = "PR_Registration_Success"
const val PFA_REQUEST_APPROVAL_DATA = 3
const val PFA_REQUEST_CODE_MANUFACTURE = 1
const val PFA_REQUEST_CODE_OWNER = 2
const val PFA_REQUEST_SALE_ATTRIBURE = 4

fun gotoPRRegistrationActivity1(context: Context, pr: PurchaseReceiptDetailBean) {
    val intent = Intent(context, PRRegistrationActivity1::class.java).apply {
        // Extras are looked up by key string, so the receiver must read these exact names; note
        // the quantity travels under receiveQty.
        putExtra("receiveSheetDetailId", pr.receiveSheetDetailId)
        putExtra("productId", pr.productId)
        putExtra("productCode", pr.productCode)
        putExtra("productName", pr.productName)
        putExtra("taxPrice", "")
        putExtra("receiveQty", pr.qty)
    }
    context.startActivity(intent)
}
