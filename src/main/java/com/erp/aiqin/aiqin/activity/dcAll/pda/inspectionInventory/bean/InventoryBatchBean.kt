/*
 * Immutable pair of a batch code and name, compared by value.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.inspectionInventory.bean

data class InventoryBatchBean(
        val batchCode: String,
        val batchName: String
)
