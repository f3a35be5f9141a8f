/*
 * Carries fifteen read-only text fields of quantities, codes and locations; counts are Strings, so
 * callers must parse them before any arithmetic.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.inspectionInventory.pre

/**
 * Data-class equality and copy cover every field, so items that differ only in inspectedQty
 * compare unequal.
 */
data class InspectionSeedBean(
    val totalShipmentQty: String,
    val totalProductQty: String,
    val wavePlanId: String,
    val unInspectedQty: String,
    val inspectedQty: String,
    val sortCellCode: String,
    val productCode: String,
    val productBarCode: String,
    val logisticsNo: String,
    val unit: String,
    val spec: String,
    val shortStockQty: String,
    val orderQty: String,
    val pickCellCode: String,
    val productName: String
)
