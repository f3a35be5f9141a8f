/*
 * Groups one order's codes, times, after* fields, product count and review status with nested
 * distribution, logistics, member and product records.
 */
package com.velvevo.business.erp

/**
 * Every property is read-only and non-null, so each field must be given at construction; copy() is
 * the way to vary one.
 */
data class PolyOrderDetailBean(
    val distributionInfo: com.velvevo.business.erp.DistributionInfo,
    val logisticLists: List<com.velvevo.business.erp.LogisticLists>,
    val memberInfo: com.velvevo.business.erp.MemberInfo,
    val orderCode: String,
    val mainOrderId: String,
    val orderViewTime: String,
    val afterOrderCode: String,
    val afterOrderWay: String,
    val afterReason: String,
    val productNum: Int,
    val afterReasonRemark: String,
    val afterReviewStatus: Int,
    val afterImg: String,
    val afterPictures: String,
    val productInfo: com.velvevo.business.erp.ProductInfo
)
