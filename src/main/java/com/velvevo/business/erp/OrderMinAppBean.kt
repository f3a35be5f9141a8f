/*
 * Holds one order as a flat, read-only record of identifiers, status codes with display names,
 * money amounts, receiver address, times, product images and a nested list of OrderInfoMinAppBean
 * entries.
 */
package com.velvevo.business.erp

/**
 * Every property is non-null and typed as String or List, so amounts and times must be parsed
 * before any arithmetic or ordering; as a data class, its equality and copy cover all fields, both
 * lists included.
 */
data class OrderMinAppBean(

        val orderCode: String,
        val approveRemark: String,
        val memberCode: String,
        val orderStatusName: String,
        val totalAmount: String,
        val detailNum: String,
        val marketTypeName: String,
        val deliveryType: String,
        val settleStatus: String,
        val settleAmount: String,
        val settleTime: String,
        val deliveryTypeName: String,
        val receiverMobilePhone: String,
        val receiverProvince: String,
        val receiverCity: String,
        val receiverDistrict: String,
        val address: String,
        val receiver: String,
        val orderId: String,
        val orderStatus: String,
        val createTime: String,
        val isDefault: String,
        val productImgArr: List<String>,
        val memberName: String,
        val couponDeduction: String,
        val payTime: String,
        val totalDiscountAmount: String,
        val totalPayAmount: String,
        val pointDeduction: String,
        val deliveryFee: String,
        val detailArr: List<OrderInfoMinAppBean>

)
