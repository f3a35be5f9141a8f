/*
 * Holds the details of one order as an immutable value (images, quantities, amounts, delivery-fee
 * rules, coupons, approval and contact data) and has no logic of its own.
 */
package com.velvevo.business.erp

/**
 * All 29 properties are non-null and have no defaults, so every one must be supplied when the
 * object is built. Amounts, ratios, quantities and times are kept as text, so callers must parse
 * them before doing arithmetic. Only orderCategoryType and status are Int. Because this is a data
 * class, equals, hashCode, toString and copy cover every property, including the coupons and
 * imgUrls lists.
 */
data class OrderDetailBean(val imgUrls: List<String>,
                           val orderId: String,
                           val totalQty: String,
                           val description: String,
                           val totalCouponAmount: String,
                           val deliveryFeeAmount: String,
                           val availableBalance: String,
                           val deliveryFeeRuleDescription: String,
                           val distFeeReduceRuleId: String,
                           val coupons: List<CouponBean>,
                           val statusName: String,
                           val createEmpName: String,
                           val approveTime: String,
                           val distFeeReduceRatio: String,
                           val depositAmount: String,
                           val deliveryFeeReductRatio: String,
                           val address: String,
                           val approveEmpName: String,
                           val telephone: String,
                           val taotalPayAmount: String,
                           val totalAmount: String,
                           val mobilePhone: String,
                           val reserveOrderId: String,
                           val createTime: String,
                           val orderCode: String,
                           val contactor: String,
                           val orderCategoryType: Int,
                           val status: Int,
                           val couponUsage: String
)
