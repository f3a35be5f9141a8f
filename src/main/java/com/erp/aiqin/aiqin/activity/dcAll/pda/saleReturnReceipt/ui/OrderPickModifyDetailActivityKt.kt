/*
 * Opens the pick-detail edit screen, copying each OrderPickBean field into a string extra under
 * the key that screen reads.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.ui

import android.content.Context
import android.content.Intent
import com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.pre.OrderPickBean

/*
* 拣货明细修改页
* */

fun gotoOrderPickModifyDetailActivity(context: Context,
                                      pr: OrderPickBean, pickSheetId: String) {
    val intent = Intent(context, OrderPickModifyDetailActivity::class.java)
    intent.putExtra("pickSheetId", pickSheetId)
    // Null bean fields become "", so the activity's !! reads succeed. The views then show blank
    // text, and an empty detail id is still sent on save.
    intent.putExtra("pickSheetDetailId", pr.pickSheetDetailId ?: "")
    intent.putExtra("productCode", pr.productCode ?: "")
    intent.putExtra("productBarCode", pr.productBarCode ?: "")
    intent.putExtra("productName", pr.productName ?: "")
    intent.putExtra("spec", pr.spec ?: "")
    intent.putExtra("unit", pr.unit ?: "")
    intent.putExtra("cellCode", pr.cellCode ?: "")
    intent.putExtra("planPickQty", pr.planPickQty ?: "")
    intent.putExtra("realPickQty", pr.realPickQty?:"")
    context.startActivity(intent)
}
