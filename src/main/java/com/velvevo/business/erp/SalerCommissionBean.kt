package com.velvevo.business.erp

/**
 * Amounts, quantities and the display flag are strings; the three *Sort fields hold numeric values
 * for descending ordering. As a data class, equality and hashCode cover the var fields, so
 * changing one while the bean is in a hash set or map key breaks lookup.
 */
data class SalerCommissionBean (
        /*销售单ID*/
        val soId :String,
        /*销售单编号*/
        val bizFormId :String,
        /*付款编号*/
        val bizFormCode:String,
        /*业务类型*/
        val bizType:String,
        /*付款类型*/
        val bizTypeName :String,
        /*开单员名称*/
        val memberName :String,
        /*EPR成交数量*/
        val qty :String,
        /*业务时间降序枚举*/
        var bizTimeSort :Long,
        /*销售业绩降序枚举*/
        var saleAmountSort :Double,
        /*销售提成降序枚举*/
        var commissionAmountSort:Double,

        /*业务时间*/
        var bizTime :String,
        /*EPR商品成交总额*/
        val saleAmount :String,
        /*应发金额*/
        val commissionAmount:String,
        /*商品名称*/
        val productName:String,
        /*商品编码*/
        val productCode:String,
        /*商品规格*/
        val spec :String,
        /*计价单位*/
        val unit :String,
        /*商品图片*/
        val productImgUrl :String,
        /* 0 不显示 1 显示*/
        val showProfitAmount :String,
        /*模式类型 销售提成业绩计算方式  0:按提成比例 1:按提成固定值*/
        val commissionTypeName :String,
        /*提成固定值或提成比例值*/
        val commissionCoe :String,
        /*销售业绩*/
        var profitAmount:String,
        /*提成单价*/
        val commissionPrice :String,
        /*促销名称*/
        val promotionName :String,
        /*赠品类型*/
        val giftTypeName:String,
        /*单品提成比例*/
        val saleCommissionRate :String,
         /*单品销售提成总额*/
        val saleCommissionAmount:String,
        /*单品的货主分成比例*/
        val ownerCommissionRate:String,
        /*单品的货主分成总额（不同的货主可能不同）*/
        val ownerCommissionAmount:String
)
