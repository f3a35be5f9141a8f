package com.erp.aiqin.aiqin.activity.dcAll.pda.acceptanceStorage.ui

import android.app.Activity
import android.content.Intent
import com.erp.aiqin.aiqin.activity.dcAll.pda.acceptanceStorage.bean.AcceptStorageBean

/**
 * Handled in PutawayActivity.receive(), which reloads the list from page one.
 */
const val NOTICE_PD_PUTAWAY_SUCCESS = "put_away_Success"

/**
 * 收货入库单——上架单明细
 */
fun gotoPutawayDetailActivityForResult(context: Activity, putawayBean: AcceptStorageBean, requestCode: Int) {
    val intent = Intent(context, PutawayDetailActivity::class.java)
    // Null fields are sent as empty strings, so every key is present on the extras.
    intent.putExtra("dcEntryCellCode", putawayBean.dcEntryCellCode ?: "")
    intent.putExtra("entryQty", putawayBean.entryQty ?: "")
    intent.putExtra("shelfCellCode", putawayBean.shelfCellCode ?: "")
    intent.putExtra("shelfedQty", putawayBean.shelfedQty ?: "")
    intent.putExtra("productCode", putawayBean.productCode ?: "")
    intent.putExtra("productBarCode", putawayBean.productBarCode ?: "")
    intent.putExtra("productName", putawayBean.productName ?: "")
    intent.putExtra("spec", putawayBean.spec ?: "")
    intent.putExtra("unit", putawayBean.unit ?: "")
    intent.putExtra("impInclQty", putawayBean.impInclQty ?: "")
    intent.putExtra("batchCode", putawayBean.batchCode ?: "")
    intent.putExtra("produceDate", putawayBean.produceDate ?: "")
    intent.putExtra("uniqueCode", putawayBean.uniqueCode ?: "")
    intent.putExtra("shelfStatusName", putawayBean.shelfStatusName ?: "")
    intent.putExtra("dcEntrySheetDetailId", putawayBean.dcEntrySheetDetailId ?: "")
    intent.putExtra("validDate", putawayBean.validDate ?: "")
    intent.putExtra("manufacturerName", putawayBean.manufacturerName?:"")
    intent.putExtra("origin", putawayBean.origin?:"")
    intent.putExtra("uniqueCodeManageType", putawayBean.uniqueCodeManageType?:"")


    // The result returns to the caller's onActivityResult tagged with requestCode.
    context.startActivityForResult(intent, requestCode)
}
