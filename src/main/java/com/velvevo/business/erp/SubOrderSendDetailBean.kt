/*
 * Holds the shipping details of one sub-order: buyer and receiver contact data, ID document, send
 * type, order numbers, amount and quantity totals kept as strings, and the line items as a list of
 * ProductBean.
 */
package com.velvevo.business.erp

/**
 * All 28 properties are non-null and have no defaults, so every value must be given when
 * constructing. The data class bases equality, copy and toString on all of them. Amounts and
 * quantities must be parsed before doing arithmetic.
 */
data class SubOrderSendDetailBean(
    var accountPayAmount: String,//账期付款金额
    var code: String,//售后单号
    var customerName: String,//客户名称
    var description: String,//送货注意事项
    var fullAddress: String,//收货人地址
    var id: String,
    var idNo: String,//证件号
    var idNoCategoryName: String,//证件类型
    var mobilePhone: String,//手机号码
    var name: String,//收货人名字
    var payDeliveryFeeReduceAmount: String,
    var receiveFullAddress: String,
    var receiveMobilePhone: String,
    var receiveTelePhone: String,
    var receiver: String,//收货人
    var sendType: Int,
    var sendTypeName: String,
    var soOrderNo: String,//销售单号
    var telephone: String,//固定电话
    var totalAmount: String,//总商品金额
    var totalQty: String,//总数量
    var totalPackedAmount: String,//总商品金额
    var totalPackedQty: String,//总数量
    var totalPackedPayAmount: String,
    var subCustomerName: String,
    var subCustomerCode: String,
    var dcName:String,
    var details: List<ProductBean>
)
