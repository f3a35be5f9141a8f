/*
 * Opens SaleReturnRegistActivity for one sale-return receipt line, passing the bean's detail id,
 * product id, code, name and received quantity as string-keyed extras.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.ui

import android.content.Context
import android.content.Intent

import com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.bean.SaleReturnReceiptBean

/**
 * 跳转至 SaleReturnRegistActivity
 */
fun gotoSaleReturnRegistActivity(context: Context, pr: SaleReturnReceiptBean) {
    val intent = Intent(context, SaleReturnRegistActivity::class.java)
    intent.putExtra("receiveSheetDetailId", pr.receiveSheetDetailId)
    intent.putExtra("productId", pr.productId)
    intent.putExtra("productCode", pr.productCode)
    intent.putExtra("productName", pr.productName)
    // taxPrice is always sent as an empty string here rather than read from the bean.
    intent.putExtra("taxPrice", "")
    intent.putExtra("receiveQty", pr.receiveQty)
    context.startActivity(intent)
}
