/*
 * Holds one inventory product record as an immutable data class. Every field is a String except
 * the Boolean isSheetSubProduct, so callers must parse quantities, prices and qtyDecimalPlace from
 * text.
 */
package com.velvevo.business.erp

/**
 * Equality, hashCode and copy cover all listed properties, so two records are equal only when
 * every field matches, prodcutId and productId included.
 */
data class InventoryProductBean(
    val barcode: String,
    val code: String,
    val inputQty: String,
    val isSheetSubProduct: Boolean,
    val marketQty: String,
    val name: String,
    val productManufacture: String,
    val price1: String,
    val pack: String,
    val price1Name: String,
    val price2: String,
    val price2Name: String,
    val prodcutId: String,
    val sheetDetailId: String,
    val spec: String,
    val stockCellCode: String,
    val unit: String,
    val productCode: String,
    val productBarCode: String,
    val productId: String,
    val qtyInputType: String,
    val qtyDecimalPlace: String,
    val productName: String,
    val stockTakeGroupName: String,
    val marketStockCellCode:String
)
