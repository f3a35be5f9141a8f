/*
 * Product line of a stock-take sheet in which every quantity, price and time is text. It holds two
 * sets of identifiers: short ones (barcode, code, prodcutId) and product-prefixed ones.
 * qtyDecimalPlace is also text. Being a data class, it compares every field for equality.
 */
package com.erp.aiqin.aiqin.activity.dcAll.pda.inspectionInventory.bean

data class InventoryProductBean (
        val barcode: String,
        val code: String,
        val inputQty: String,
        val isSheetSubProduct: Boolean,
        val marketQty: String,
        val name: String,
        val manufacturerName: String,
        val price1: String,
        val pack: String,
        val prodcutId: String,
        val sheetDetailId: String,
        val spec: String,
        val stockCellCode: String,
        val cellCode:String,
        val inputedQty: String,
        val inputTime: String,
        val inputEmpName: String,
        val unit: String,

        val productCode: String,
        val productBarCode: String,
        val productId: String,
        val productName: String,

        val qtyDecimalPlace:String

)
