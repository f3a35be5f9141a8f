/*
 * Carries a user's account figures as strings, such as balances and coupon and points totals,
 * along with role and o2o flags; availableBalance is the only field that can be reassigned after
 * construction.
 */
package com.velvevo.business.erp

data class UserMsgBean (
        val couponTotalCount: String,
        val balance: String,
        val pointsTotalAmount: String,
        val couponTotalAmount: String,
        var availableBalance: String,
        val isHaveTcAuth: String,
        val supplyBalance: String,
        val supplyAvailableBalance: String,
        val empName: String,
        val isApplyMp: String,
        val o2oStatus: Int, //o2o状态标识
        val o2oApprove: Int, //审核状态标识
        val dutyName: String, //角色名称
        val o2oOrderMessage: Boolean, //o2o订单自动推送消息开关
        val o2oOrderMessageSwitch: String //开关是否展示
)
