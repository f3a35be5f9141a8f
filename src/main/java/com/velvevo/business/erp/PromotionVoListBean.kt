/*
 * Holds one promotion entry as a mutable data class: selection flags, member condition, category
 * and rule identifiers, and amounts, rates, prices and points kept as strings.
 */
package com.velvevo.business.erp

/**
 * Only promotionName has a default, so callers may omit it.
 */
data class PromotionVoListBean(
    var code: String,
    var disCountAmount: String,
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
    var promotionAmount: String,
    var promotionCategoryCode: String,
    var promotionCategoryId: String,
    var promotionCategoryName: String,
    var promotionId: String,
    var promotionPointsCoe: String,
    var promotionPrice: String,
    var promotionRate: String,
    var promotionRuleId: String,
    var promotionUsePoint: String,
    var promotionName: String = ""
)
