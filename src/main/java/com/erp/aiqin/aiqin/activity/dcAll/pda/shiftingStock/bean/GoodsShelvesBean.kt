package com.erp.aiqin.aiqin.activity.dcAll.pda.shiftingStock.bean

/**
 * Every field is non-null; quantities and dates stay strings, and qtyDecimalPlace gives the
 * quantity's decimal places.
 */
data class GoodsShelvesBean(
    val stockCellCode : String,//库位编码
    val stockLockId : String,//调拨单编码
    val validDate : String,//有效期
    val stockQty : String,//拣货数量
    val periodValue : String,//质保期值
    val spec : String,//规格
    val unit : String,//单位
    val uniqueCode : String,//唯一码
    val productId : String,//商品id
    val productName : String,//商品名
    val qtyDecimalPlace : Int,//数量小数位数
    val batchCode : String,//批次号
    val productBarCode : String,//商品条码
    val productCode : String//商品编码
)
