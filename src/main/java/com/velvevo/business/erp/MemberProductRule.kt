package com.velvevo.business.erp

/**
 * Both prices are Strings, so arithmetic needs parsing them first.
 */
data class MemberProductRule(
	val memberProductRuleId:String,/**会员商品id*/
	val cashPrice:String,/**现金支付*/
	val pointPrice:String,/**积分支付*/
	val description:String /**描述*/
)
