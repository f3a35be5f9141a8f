/*
 * Holds one product line of a receiving entry as an immutable record, pairing its entry cell and
 * quantity with its shelf cell, shelf status and shelved quantity.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.acceptanceStorage.bean

/**
 * All eighteen properties are non-null and take part in the generated equals, hashCode and copy.
 * entryQty and shelfedQty are strings, so they must be parsed before any arithmetic.
 */
data class PProductBean(val batchCode: String,
                        val dcEntryCellCode:String,
                        val dcEntryCellId:Int,
                        val dcEntrySheetDetailId:String,
                        val entryQty:String,
                        val produceDate:String,
                        val productBarCode:String,
                        val productCode:String,
                        val productName:String,
                        val qtyDecimalPlace:Int,
                        val shelfCellCode:String,
                        val shelfCellId:String,
                        val shelfStatus:Int,
                        val shelfStatusName:String,
                        val shelfedQty:String,
                        val spec:String,
                        val uniqueCode:String,
                        val unit:String
)
