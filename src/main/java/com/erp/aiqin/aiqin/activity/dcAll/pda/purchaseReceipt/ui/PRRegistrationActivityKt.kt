/*
 * Builds an explicit Intent for PRRegistrationActivity that carries one receipt detail's
 * identifiers, product code and name, and tax price as string extras, then starts it from the
 * given context.
 */
@file:JvmName("PRRegistrationActivityKt")

package com.erp.aiqin.aiqin.activity.dcAll.pda.purchaseReceipt.ui

import android.content.Context
import android.content.Intent

fun gotoPRRegistrationActivity(
    context: Context,
    receiveSheetDetailId: String,
    productId: String,
    productCode: String,
    productName: String,
    taxPrice: String
) {
    // Uses the same extra keys as gotoPRRegistrationActivity1 but sends no receiveQty.
    val intent = Intent(context, PRRegistrationActivity::class.java).apply {
        putExtra("receiveSheetDetailId", receiveSheetDetailId)
        putExtra("productId", productId)
        putExtra("productCode", productCode)
        putExtra("productName", productName)
        // taxPrice is passed through as the caller gives it, so an empty value reaches the
        // activity only if the caller sends one.
        putExtra("taxPrice", taxPrice)
    }
    context.startActivity(intent)
}
