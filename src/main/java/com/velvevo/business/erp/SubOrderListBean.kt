/*
 * Holds one sub-order record: codes, creator, customer, quantities and amounts kept as strings, a
 * numeric status with its display name, and sign-off photo URLs.
 */
package com.velvevo.business.erp

/**
 * As a data class, equality covers every field, and copy() shares the same imgUrls list.
 */
data class SubOrderListBean(
    //已申请退货数量
    var applyReturnTotalQty: String,
    var code: String,
    var createEmpName: String,
    var createTime: String,
    var dcName: String,
    var id: String,
    var orderCode: String,
    //签收照片
    val imgUrls: MutableList<String>,
    //已签收数量
    var receiptTotalQty: String,
    //可退货数量
    var returnTotalQty: String,
    //pos接口单号
    var soOrderNo: String,
    //状态
    var status: Int,
    var statusName: String,
    var subCustomerCode: String,
    var subCustomerId: String,
    var subCustomerName: String,
    var totalAmount: String
)
