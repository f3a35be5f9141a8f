package com.erp.aiqin.aiqin.activity.mine.prescription.bean

/**
 * @Description:  会员信息
 */
data class MemberInfoBean(
        val amountCurrentMonth: Int,
        val coupon: Int,
        var groupId: String,
        var groupName: String,
        val memberId: String,
        val mobilePhone: String,
        val name: String,
        val orderSum: Int,
        val points: Int,
        val totalAmount: String,
        val sex: Int
)
