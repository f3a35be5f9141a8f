/*
 * Holds one order's summary fields; each has a default, so it can be built with no arguments.
 */
package com.velvevo.business.erp

data class OrderListBean(
    val code: String = "",
    val totalQty: String = "",
    val imgUrls: List<String> = ArrayList(),
    val reserveId: String = "",
    val totalAmount: String = "",
    var createTime: String = "",
    val statusName: String = "",
    val id: String = "",
    val createEmpName: String = "",
    val sodcOrderType: String = "",
    val subCustomerName: String = "",
    var isSelected: Boolean = false,
    val status: Int = 0
)
