package com.erp.aiqin.aiqin.activity.dcAll.pda.shiftingStock.bean

/**
 * All fields but qtyDecimalPlace are Strings, so stockQty needs parsing before arithmetic;
 * equality compares every field.
 */
data class ShiftParkBean(
        val stockCellCode: String ,//货位编号
        val stockLockId: String ,//库存编号
        val validDate: String ,//有效期
        val stockQty: String ,//移位数量
        val periodValue: String ,//保质期
        val spec: String ,// 商品规格
        val unit: String ,//基本单位
        val uniqueCode: String ,//唯一码
        val productId: String ,//商品编号
        val productName: String,//商品名称
        val qtyDecimalPlace:Int,//数量小数位数

        val batchCode: String,//批号
        val productBarCode: String,//商品条码
        val productCode: String//商品编码
)
