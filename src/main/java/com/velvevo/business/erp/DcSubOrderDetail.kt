/*
 * Holds one order record as a plain value type: who made it, customer and receiver contact data,
 * delivery-sheet, scan and receipt details, totals, and its line items in details.
 */
package com.velvevo.business.erp

/**
 * Every property is a non-null var with no default, so each must be given at construction.
 * Amounts, quantities and times are Strings, and only status is an Int. Generated equals, hashCode
 * and copy cover all properties, including the details list.
 */
data class DcSubOrderDetail(
    var code: String,
    var createEmpName: String,
    var createTime: String,
    var customerId: String,
    var customerName: String,
    var dcId: String,
    var dcName: String,
    var deliverySheetCreateEmpName: String,
    var deliverySheetCreateTime: String,
    var deliverySheetDeliveryTime: String,
    var receiptTime: String,
    var deliverySheetDeliveryEmpName: String,
    var receiptEmpName: String,
    var deliverySheetId: String,
    var description: String,
    var details: List<DcOrderDetails>,
    var id: String,
    var idNo: String,
    var idNoCategoryName: String,
    var mainOrderCode: String,
    var mainOrderId: String,
    var packPrintCount: String,
    var productNum: String,
    var receiveFullAddress: String,
    var receiveMobilePhone: String,
    var receiveTelePhone: String,
    var receiver: String,
    var scanEmpName: String,
    var scanTime: String,
    var sendType: String,
    var sendTypeName: String,
    var soOrderNo: String,
    var status: Int,
    var sendQty: String,
    var totalAmount: String,
    var totalPackedAmount: String,
    var totalPackedPayAmount: String,
    var totalPackedQty: String,
    var totalPayAmount: String,
    var totalPredictWeight: String,
    var totalQty: String
)
