/*
 * Holds one record that combines entry-sheet, product, batch, cell, supplier and shelving details
 * as a Kotlin data class, so equality, hashing, toString and copy all cover every field.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.acceptanceStorage.bean

/**
 * All properties are non-null vals, so changes need copy(). Quantities are strings beside an Int
 * decimal-place count, and dcEntryCellId alone is a Long while the other ids are strings.
 */
data class AcceptStorageBean(
        val dcBizType: Int,
        val dcBizTypeName: String,
        val entryEmpName: String,
        val entrySheetCode: String,
        val entrySheetId: String,
        val entryTime: String,
        val shelfStatus: Int,
        val shelfStatusName: String,
        val productBarCode: String,
        val productCode: String,
        val productId: String,
        val productName: String,
        val shelfedQty: String,
        val shelfCellId: String,
        val qtyDecimalPlace: Int,
        val batchCode: String,
        val dcEntryCellCode: String,
        val spec: String,
        val impInclQty:String,
        val dcEntrySheetDetailId: String,
        val entryQty: String,
        val shelfCellCode: String,
        val unit: String,
        val produceDate: String,
        val uniqueCode: String,
        val dcEntryCellId: Long,
        val supplierCode: String,
        val supplierName: String,
        val validDate: String,
        val manufacturerName: String,
        val uniqueCodeManageType: String,
        val origin: String
)
