/*
 * Mutable data holder describing one POS promotion, with its category and member condition.
 */
package com.velvevo.business.erp

/**
 * No field has a default, so every value must be supplied.
 */
data class PosPromotionBean(

    var promotionCategoryCode: String,//活动类型编码
    var memberConditionTypeName: String,//会员相关条件名
    var code: String,
    var name: String,//活动简称
    var promotionCategoryName: String,//活动类型名称
    var memberConditionType: String//会员相关条件
)
