/*
 * Sub-sheet of a stock take with a status; toString returns only stockCellGroupName, so default
 * text rendering shows just that.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.inspectionInventory.bean

data class InventoryChildTableBean (
        val stockTakeSheetSubId: String,
        val status: Int,
        val stockCellGroupName: String
){
    override fun toString(): String {
        return stockCellGroupName
    }
}
