/*
 * Holds one putaway record, pairing an entry sheet line with its product, batch, supplier, entry
 * cell and shelf cell, as immutable values with no logic of its own.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.acceptanceStorage.bean

/**
 * Quantities are stored as strings next to qtyDecimalPlace. Every property is non-null and has no
 * default, so each must be supplied at construction, and equality and copy cover all of them.
 */
data class PutawayBean(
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
    val origin: String
)
