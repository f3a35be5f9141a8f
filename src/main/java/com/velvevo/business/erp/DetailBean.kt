/*
 * Holds one product line of an ERP document, with the product's identity, its ordered, received,
 * sent and transferred quantities, prices, tax figures, and batch and shelf-life data, all as
 * plain constructor properties with no logic of its own.
 */
package com.velvevo.business.erp

/**
 * Most amounts, quantities and prices are kept as strings. Only inputDate and inputQty are var, so
 * they can change after construction. Data class equals, hashCode and copy cover every constructor
 * property, so editing those two changes the object's hash. supplierCode is an empty string when
 * it is omitted.
 */
data class DetailBean(
    val amount: String,//金额
    val giftType: String,
    val id: String,
    val isProducePeriod: Boolean,
    val orderQty: String, //订货数量
    val price: String,
    val productCode: String,//商品编码
    val productId: String,//商品id
    val productImgUrl: String,//商品图片链接
    val productName: String,//商品名称
    val receiptAmount: String,//收货金额
    val receiptQty: String,
    val spec: String,//规格
    val uniqueCodeManageType: Int,//单品码管理类型
    val uniqueCodeManageTypeName: String,
    val unit: String,//单位

    val supplyOrderType: String,//订单类型
    val periodKey: String,//保质期key
    val barCode: String,//商品条码
    val code: String,
    val fragQty: Int,//数量
    val iTaxRate: String,//税率
    val impPackQty: String,

    val impSpec: String,
    val impTotalAmount: String,
    val impTotalQty: String,
    val impTotalTax: String,
    val impTotalUnTaxAmount: String,
    val impTypeName: String,
    val impUnit: String,

    val batchCode: String,
    val manageType: Int,//管理类型
    val name: String,
    val orderDetailId: String, //订单详细ID
    val produceDate: String,//生产日期
    val validDate: String,//有效日期
    val producePeriod: String,//保质期
    val qtyDecimalPlace: Int, //保留小数位
    val randId: String, //随机ID
    val saleStatus: String,//商品状态code
    val sendQty: String,
    val status: Int,//状态id
    val statusName: String,//状态名字

    val unTaxPrice: String,
    val useStatusName: String,//使用状态

    val taxAmount: String,
    val transferDetailId: String,
    val transferQty: String,
    val unTaxAmount: String,
    var inputDate: String,
    var inputQty: String,
    val uniqueCode: String,
    val supplierCode: String = ""
)
