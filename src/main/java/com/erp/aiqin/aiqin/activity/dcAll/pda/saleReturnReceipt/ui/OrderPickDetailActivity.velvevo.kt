package com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.ui

import android.content.Context
import android.content.Intent
import com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.pre.OrderPickBean

fun gotoOrderPickDetailActivity(context: Context, pr: OrderPickBean, pickSheetId: String) {
    val intent = Intent(context, OrderPickDetailActivity::class.java)
    intent.putExtra("pickSheetId", pickSheetId)
    // Null bean fields become empty strings, so each of these String extras is non-null.
    intent.putExtra("pickSheetDetailId", pr.pickSheetDetailId ?: "")
    intent.putExtra("productCode", pr.productCode ?: "")
    intent.putExtra("productBarCode", pr.productBarCode ?: "")
    intent.putExtra("productName", pr.productName ?: "")
    intent.putExtra("spec", pr.spec ?: "")
    intent.putExtra("unit", pr.unit ?: "")
    intent.putExtra("cellCode", pr.cellCode ?: "")
    intent.putExtra("planPickQty", pr.planPickQty ?: "")
    intent.putExtra("realPickQty", pr.realPickQty ?: "")
    // Sent as text through a string template, not as an Int extra.
    intent.putExtra("qtyDecimalPlace", "${pr.qtyDecimalPlace}")
    context.startActivity(intent)
}
