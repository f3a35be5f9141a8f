/*
 * Holds four member string fields, each defaulting to an empty string.
 */
package com.velvevo.business.erp

data class CouponMemberBean1(val memberId: String = "",
                             val headImg: String = "",
                             val nickName: String = "",
                             val code: String = "")
