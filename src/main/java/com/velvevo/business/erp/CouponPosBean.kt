/*
 * Holds one coupon's details as an immutable data record, apart from a selection flag that callers
 * can change in place.
 */
package com.velvevo.business.erp

/**
 * Because isSelect is a constructor property, equals, hashCode and copy all include it, so
 * toggling it changes equality; every other field has no default.
 */
data class CouponPosBean(
    var isSelect:Boolean = false,
    val accountId: String,
    val accountStatus: Int,
    val allowOverLapNum: String,
    val allowOverlap: String,
    val allowOverlapName: String,
    val begTime: String,
    val consumeRuleType: Int,
    val couponCode: String,
    val couponId: String,
    val couponName: String,
    val couponType: String,
    val couponTypeName: String,
    val days: String,
    val discount: String,
    val endTime: String,
    val faceValue: String,
    val getType: String,
    val soConditionStr: String,
    val sourceType: String,
    val summary: String,
    val totalAmount: Double,
    val useMaxValue: Double
)
