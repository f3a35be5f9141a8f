/*
 * Holds one product line of an order as a plain mutable record, covering quantities, prices,
 * discounts, promotion, salesperson and return details.
 */
package com.velvevo.business.erp

/**
 * No property has a default, so a caller must pass every field, and the data class's equals and
 * copy() cover all of them. Amounts, prices and most quantities are Strings and must be parsed
 * before any arithmetic, while depositQty and the type codes are Int.
 */
data class PosOrdrProductDetailBean(
    var depositQty: Int,
    var depositQtySum: String, //订货录入总数量
    var disAmount: String,//明细折扣金额
    var discountAmounts: String,//明细折扣率
    var discountRate: String, //折扣值
    var giftTypeName: String,//赠品类型名称
    var id: String,//商品ID
    var isPromotion: Boolean,//是否促销
    var manageType: Int,
    var maxMayDepositQty: String,
    var orderAmount: String,
    var orderQty: String,
    var price: String,
    var productCode: String,//商品编码
    var productName: String,//商品名称
    var promotionAmount: String,//促销价
    var promotionId: String,//促销活动id
    var promotionName: String,//促销活动名称
    var qtyDecimalPlace: Int,
    var returnQty: String,//可退数量
    var saleAmount: String,
    var saleEmpCode: String,//销售员工编号
    var saleEmpName: String,//销售员工名称
    var salePrice: String,//销售原价单价
    var spec: String,//规格
    var taxNetAmount: String,
    var taxNetPrice: String,
    var uniqueCode: String,
    var uniqueCodeManageType: Int,
    var unit: String, //单位
    var returnAmount: String, //可退金额
    var returnCause: String, //退单原因
)
