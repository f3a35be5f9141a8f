/*
 * Starts SaleReturnDetailActivity with the receive sheet id as its only extra, under the key
 * "receiveSheetId".
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.saleReturnReceipt.ui

import android.content.Context
import android.content.Intent

/*
* 销售退货收货详情页
* */

fun gotoSaleReturnDetailActivity(context: Context, receiveSheetId: String) {
    val intent = Intent(context, SaleReturnDetailActivity::class.java)
    intent.putExtra("receiveSheetId", receiveSheetId)
    context.startActivity(intent)
}
