/*
 * Product line of a stock take in which quantities, price and pack are text. Besides barcode, code
 * and prodcutId, it carries the product-prefixed code, barcode, id and name. As a data class, it
 * compares every field for equality.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.bean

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
        val prodcutId: String,
        val sheetDetailId: String,
        val spec: String,
        val stockCellCode: String,
        val unit: String,
        //药品单个编号
        val productCode:String,
        //条码
        val productBarCode:String,
        //商品id
        val productId:String,
        //商品名称
        val productName:String
)
