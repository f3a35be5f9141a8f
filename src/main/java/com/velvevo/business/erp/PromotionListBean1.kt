/*
 * Holds one promotion entry as plain mutable fields: identifiers, category and rule references,
 * member-condition type, selection and promotion-kind flags, and point usage.
 */
package com.velvevo.business.erp

/**
 * Equality and hash code cover all sixteen properties, isSelected included, so toggling a flag
 * changes both.
 */
data class PromotionListBean1(
    var code: String,
    var explanation: String,
    var id: String,
    var isAllowSelect: Boolean,
    var isJoinPromotion: Boolean,
    var isPromotionDiscount: Boolean,
    var isPromotionNormal: Boolean,
    var isSelected: Boolean,
    var memberConditionType: Int,
    var memberConditionTypeName: String,
    var name: String,
    var promotionCategoryCode: String,
    var promotionCategoryId: String,
    var promotionCategoryName: String,
    var promotionRuleId: String,
    var promotionUsePoint: String
)
