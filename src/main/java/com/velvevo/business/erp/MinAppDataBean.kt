/*
 * Holds one snapshot of business figures as plain immutable values, with no logic of its own.
 * Money amounts, their paired description texts and the daily and monthly member figures are
 * Strings, while order, return, activity, product and member totals are Ints.
 */
package com.velvevo.business.erp

/**
 * Every property is a constructor val with no default, so callers must supply all of them, and
 * changing one means calling copy(). The generated equals, hashCode and toString cover every
 * field. Amounts stay as Strings, so any sum or comparison needs the caller to parse them first.
 */
data class MinAppDataBean(
    val saleAmount: String,  // 销售额
        val orderAmount: String,  // 订单金额
    val returnCount: Int, // 退货单数量
    val orderCount: Int, // 订单数量
    val returnAmount: String, //退货金额
    val typeDescription: String, // 类型描述
    // 订单金额（按类型）
        val orderAmount1: String,
        val orderAmount3: String,
        val orderAmount4: String,
        val orderAmountDescription: String,
// 退货金额（按类型）
val returnAmount1: String,
        val returnAmount3: String,
        val returnAmount4: String,
        val returnAmountDescription: String,
// 汇款金额
        val remitAmount: String,
        val remitAmountDescription: String,
// 待收款（金额）
        val chargeAmount: String,
        val chargeAmountDescription: String,
// 待汇款（金额）
        val toRemitAmount: String,
        val toRemitAmountDescription: String,

        val toCancelAmount: String,
        val toCancelAmountDescription: String,
// 新增会员（日）
        val newMemberCountDay: String,
// 老会员（日）
        val oldMemberCountDay: String,
// 新增会员（月）
        val newMemberCountMonth: String,
// 历史会员（月）
        val oldMemberCountMonth: String,
        val todayHOOrderCount: Int, // 今日HO订单量
val activityCount: Int,   // 活动数
        val    waitReceiveOrderCount: Int,    //待接收订单
        val todayMemberCount: Int,  // 今日会员
        val todaySOOrderCount: Int, // 今日订单SO订单量
        val waitPayAmount: String,  // 待支付（金额）
        val waitPickOrderCount: Int,    // 待拣货订单

        //今日订单（总单量）
        val todayOrderCount: Int,
// 商品种类（数量）
        val productCount: Int,
// 上新商品
        val todayProductCount: Int,
// 会员总数
        val totalMemberCount: Int )
