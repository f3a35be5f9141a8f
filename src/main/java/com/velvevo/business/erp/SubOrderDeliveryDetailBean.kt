/*
 * Holds one delivery record as a mutable value object: header fields, mostly strings, plus a list
 * of product lines.
 */
package com.velvevo.business.erp

/**
 * Equality, hashCode and copy cover every constructor property. Amounts and quantities are
 * strings, so arithmetic on them needs parsing first.
 */
data class SubOrderDeliveryDetailBean(
    var accountPayAmount: String,
    var code: String,
    var customerName: String,
    var description: String,
    var fullAddress: String,
    var id: String,
    var idNo: String,
    var idNoCategoryName: String,
    var mobilePhone: String,
    var name: String,
    var payDeliveryFeeReduceAmount: String,
    var receiveFullAddress: String,
    var receiveMobilePhone: String,
    var receiveTelePhone: String,
    var receiver: String,
    var sendType: Int,
    var sendTypeName: String,
    var soOrderNo: String,
    var telephone: String,
    var totalAmount: String,
    var totalQty: String,
    var totalPackedAmount: String,
    var totalPackedQty: String,
    var totalPackedPayAmount: String,
    var subCustomerName: String,
    var subCustomerCode: String,
    var dcName: String,
    var details: List<SubDeliveryOrderProductsBean>
)
