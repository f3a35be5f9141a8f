/*
 * Read-only member record with no defaults, so every field must be supplied; amounts are Strings,
 * points and price ids Ints.
 */
package com.velvevo.business.erp

data class PosMemberInfoBean(
    val code: String,
    val id: String,
    val memberAccountAmount: String,//会员账户余额
    val memberSexName: String,
    val name: String,
    val points: Int,//会员积分
    val priceId: Int,
    val salePriceId: Int,
    val storeCardAmount: String//储值卡金额
)
