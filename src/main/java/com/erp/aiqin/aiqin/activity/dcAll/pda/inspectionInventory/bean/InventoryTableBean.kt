/*
 * Stock-take sheet by id and code; toString returns dcStockTakeSheetCode alone, so default text
 * rendering shows that.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.inspectionInventory.bean

data class InventoryTableBean(
        val dcStockTakeSheetId: String,
        val dcStockTakeSheetCode: String
) {
    override fun toString(): String {
        return dcStockTakeSheetCode
    }
}
