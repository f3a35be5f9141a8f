/*
 * Starts ShiftingParkingActivity with the fields of a ShiftParkBean copied into intent extras, and
 * defines the key that screen broadcasts after a successful shift.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.shiftingStock.ui

import android.content.Context
import android.content.Intent
import com.erp.aiqin.aiqin.activity.dcAll.pda.shiftingStock.bean.ShiftParkBean

/**
 * The activity passes this to notifyReceivers, so receivers must listen for the same string.
 */
const val NOTICE_PD_SHIFT_PARK_SUCCESS = "shift_park_Success"

fun gotoShiftParkDetailActivity(context: Context, shiftParkBean: ShiftParkBean) {
    val intent = Intent(context, ShiftingParkingActivity::class.java)
    // Each key must match the name that ShiftingParkingActivity.initDatas reads. A mismatch gives
    // null there, and for stockLockId that makes the screen throw.
    intent.putExtra("stockLockId", shiftParkBean.stockLockId)
    intent.putExtra("stockCellCode", shiftParkBean.stockCellCode)
    intent.putExtra("stockQty", shiftParkBean.stockQty)
    intent.putExtra("productCode", shiftParkBean.productCode)
    intent.putExtra("productBarCode", shiftParkBean.productBarCode)
    intent.putExtra("productName", shiftParkBean.productName)
    intent.putExtra("spec", shiftParkBean.spec)
    intent.putExtra("unit", shiftParkBean.unit)
    intent.putExtra("batchCode", shiftParkBean.batchCode)
    intent.putExtra("periodValue", shiftParkBean.periodValue)
    intent.putExtra("validDate", shiftParkBean.validDate)
    intent.putExtra("uniqueCode", shiftParkBean.uniqueCode)
    context.startActivity(intent)
}
