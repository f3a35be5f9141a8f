/*
 * Maps status codes 1 to 7 to display labels, and any other code to an empty string.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.util

fun getPrescriptionStatusName(status:Int)= when(status){
    1 -> "已保存"
    2 -> "待医师开方"
    3 -> "待药师审方"
    4 -> "已审核"
    5 -> "已使用"
    6 -> "已退回"
    7 -> "已作废"
    else -> ""
}
