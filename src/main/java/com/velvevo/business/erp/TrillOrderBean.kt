/*
 * Holds one order's data, with its line items kept as a nested list of TrillOrderInfoBean.
 */
package com.velvevo.business.erp

/**
 * Every field, amounts and counts included, defaults to an empty string or list.
 */
data class TrillOrderBean(
        var totalAmount: String = "",
        var code: String = "",
        var orderId: String = "",
        var createTime: String = "",
        var completeTime: String = "",
        var sendTime: String = "",
        var buyName: String = "",
        var count: String = "",
        var sendType: String = "",
        var commissionAmount: String = "",
        var productImg:List<String> =  arrayListOf(),
        var detail:List<TrillOrderInfoBean> = arrayListOf(),
        var id: String = ""
)
