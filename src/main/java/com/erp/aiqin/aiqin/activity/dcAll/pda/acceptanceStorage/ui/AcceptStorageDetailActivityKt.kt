/*
 * Builds the explicit intent that opens AcceptStorageDetailActivity for one AcceptStorageBean and
 * starts it for a result with the caller's request code. Each of the 17 fields is copied under the
 * exact extra key that the activity's initDatas reads. Null fields become empty strings, which
 * lets that method use !! on every lookup.
 */
@file:JvmName("AcceptStorageDetailActivityKt")

package com.erp.aiqin.aiqin.activity.dcAll.pda.acceptanceStorage.ui

import android.app.Activity
import android.content.Intent
import com.erp.aiqin.aiqin.activity.dcAll.pda.acceptanceStorage.bean.AcceptStorageBean

fun gotoAcceptStorageDetailActivityForResult(
    context: Activity,
    putawayBean: AcceptStorageBean,
    requestCode: Int
) {
    var intent = Intent(context, AcceptStorageDetailActivity::class.java)
    intent.putExtra("dcEntryCellCode", putawayBean.dcEntryCellCode ?: "")
    intent.putExtra("entryQty", putawayBean.entryQty ?: "")
    intent.putExtra("shelfCellCode", putawayBean.shelfCellCode ?: "")
    intent.putExtra("shelfedQty", putawayBean.shelfedQty ?: "")
    intent.putExtra("productCode", putawayBean.productCode ?: "")
    intent.putExtra("productBarCode", putawayBean.productBarCode ?: "")
    intent.putExtra("productName", putawayBean.productName ?: "")
    intent.putExtra("spec", putawayBean.spec ?: "")
    intent.putExtra("unit", putawayBean.unit ?: "")
    intent.putExtra("batchCode", putawayBean.batchCode ?: "")
    intent.putExtra("produceDate", putawayBean.produceDate ?: "")
    intent.putExtra("uniqueCode", putawayBean.uniqueCode ?: "")
    intent.putExtra("shelfStatusName", putawayBean.shelfStatusName ?: "")
    intent.putExtra("dcEntrySheetDetailId", putawayBean.dcEntrySheetDetailId ?: "")
    intent.putExtra("validDate", putawayBean.validDate ?: "")
    intent.putExtra("manufacturerName", putawayBean.manufacturerName ?: "")
    intent.putExtra("origin", putawayBean.origin ?: "")
    // The outcome reaches the caller's onActivityResult under requestCode, with RESULT_OK meaning
    // the putaway succeeded.
    context.startActivityForResult(intent, requestCode)
}
