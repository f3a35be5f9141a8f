package com.erp.aiqin.aiqin.activity.dcAll.pda.shiftingStock.ui

import android.content.Context
import android.content.Intent
import com.erp.aiqin.aiqin.activity.dcAll.pda.shiftingStock.bean.RestockShelvesBean

/**
 * Opens the restock detail screen, passing each bean field as a string extra.
 */
fun gotoRestockingTheShelvesDetailActivity(
    context: Context,
    pr: RestockShelvesBean,
    status: String
) {
    // Null fields are sent as empty strings, so every extra exists for the detail screen.
    context.startActivity(Intent(context, RestockingTheShelvesDetailActivity::class.java).apply {
        putExtra("status", status)
        putExtra("replenishmentId", pr.replenishmentId ?: "")
        putExtra("fromCellCode", pr.fromCellCode ?: "")
        putExtra("toCellCode", pr.toCellCode ?: "")
        putExtra("planQty", pr.planQty ?: "")
        putExtra("realQty", pr.realQty ?: "")
        putExtra("productCode", pr.productCode ?: "")
        putExtra("productBarCode", pr.productBarCode ?: "")
        putExtra("productName", pr.productName ?: "")
        putExtra("spec", pr.spec ?: "")
        putExtra("unit", pr.unit ?: "")
        putExtra("impInclQty", pr.impInclQty ?: "")
        putExtra("batchCode", pr.batchCode ?: "")
        putExtra("manufacturerName", pr.manufacturerName ?: "")
        putExtra("periodValue", pr.periodValue ?: "")
        putExtra("uniqueCode", pr.uniqueCode ?: "")
        putExtra("uniqueCodeManageType", pr.uniqueCodeManageType ?: "")
        putExtra("statusName", pr.statusName ?: "")
    })
}

/**
 * Event key announcing that a down/up-shelves operation succeeded.
 */
const val NOTICE_PD_DOWN_UP_SHELVES_SUCCESS = "NOTICE_PD_DOWN_UP_SHELVES_SUCCESS"
