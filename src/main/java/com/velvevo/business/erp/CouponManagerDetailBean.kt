/*
 * Holds one coupon's detail as mutable properties, mostly strings, plus lists of member and
 * product beans, in a single data class.
 */
package com.velvevo.business.erp

import java.util.ArrayList

/**
 * Generated equals, hashCode and copy cover every constructor property, including the mutable
 * lists and isSelect, so editing any of them changes equality, and copy shares the same list
 * instances.
 */
data class CouponManagerDetailBean(
    var status: String,
    var title: String,
    var useMaxValue: String,
    var faceValue: String,
    var consumeRuleType: String,
    var sendStockNum: String,
    var limitNum: String,
    var showGetCenterType: Boolean,
    var useType: String,
    var validTimeValue: String,
    var useFixBegTime: String,
    var useFixEndTime: String,
    var begTime: String,
    var endTime: String,
    var fitScope: String,
    var consumeRuleTypeName: String,
    var memberIds: String,
    var productCondition: String,
    var productUseConditionNames: String,
    var productUseCondition: String,
    var productIds: String,
    var summary: String,
    var id: String,
    var memberList: ArrayList<CouponMemberBean>,
    var productList: ArrayList<NewGiftSelectProductBean>,
    var isSelect: Boolean = false,
    var couponType: String = ""
)
