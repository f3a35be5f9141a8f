/*
 * Holds one deposit order's member details, pick-up person and pick-up totals as a mutable record
 * with no logic.
 */
package com.velvevo.business.erp

/**
 * All fifteen properties are non-null without defaults, so each must be supplied when
 * constructing.
 */
data class PosDepositOrderSendBean(
    var description: String,
    var memberCode: String,
    var memberId: String,
    var memberName: String,
    var memberPoints: String,
    var memberSex: String,
    var memberSexName: String,
    var nowPickUpProductNumTotal: String,
    var nowPickUpQtyTotal: String,
    var pickUpPerson: String,
    var pickUpPersonMobilePhone: String,
    var result: String,
    var status: Int,
    var totalMayPickUpProductNum: Int,
    var totalMayPickUpQty: String
)
