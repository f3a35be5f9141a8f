/*
 * Holds the notice name used when a sale return is confirmed, and a launcher that opens
 * SaleReturnInfoListActivity for one receive sheet id passed as "receiveSheetId".
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.ui

import android.content.Context
import android.content.Intent

/*
* 销售退货收货明细页
* */
const val NOTICE_SALE_RETURN_CONFIRM_SUCCESS = "PR_Receipt_confirm_Success"
fun gotoSaleReturnInfoListActivity(context: Context,receiveSheetId:String) {
    val intent = Intent(context, SaleReturnInfoListActivity::class.java)
    intent.putExtra("receiveSheetId",receiveSheetId)
    context.startActivity(intent)
}
