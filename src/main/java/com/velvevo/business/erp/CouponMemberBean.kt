/*
 * Holds one member's coupon record as empty-defaulted text fields, a mutable selection flag, and
 * separate Long and Double fields.
 */
package com.velvevo.business.erp

/**
 * createTimeSort has no default, so every constructor call must supply it; var fields join
 * generated equals and hashCode, so toggling isSelect changes equality.
 */
data class CouponMemberBean(val memberId: String = "",
                            val headImg: String = "",
                            val nickName: String = "",
                            val memberName: String = "",
                            val code: String = "",
                            val memberMobilePhone: String = "",
                            val orderNum: String = "",
                            val totalPayment: String = "",
                            var createTime: String = "",
                            var receiveTime: String = "",
                            var useTime: String = "",
                            var begTime: String = "",
                            var isSelect: Boolean = false,//是否选中
                            var createTimeSort: Long,
                            var totalPaymentSort: Double = 0.0,
                            var orderNumtSort: Double = 0.0)
