/*
 * Stock-take group with a status; toString returns only stockTakeGroupName, so default text
 * rendering shows just that.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.bean

data class InventoryChildTableBean(
        val sheetSubId: String,
        val status: Int,
        val stockTakeGroupName: String
) {
    override fun toString(): String {
        return stockTakeGroupName
    }
}
