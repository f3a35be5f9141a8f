/*
 * Carries a pickup settlement result: offered and used settle entries, money totals as strings,
 * points as an integer, return details and a status.
 */
package com.velvevo.business.erp

/**
 * Generated equals and hashCode use all thirteen properties, each mutable and non-null.
 */
data class PosAllPickUpSettleBean(
    var dataList: List<PosSettleInfoBean>,
    var isDirectStore: Boolean,
    var pointsCashCoefficient: Double,
    var posPrintType: Int,
    var posReturn: PosReturn,
    var posReturnId: String,
    var receivableAmount: String,
    var result: String,
    var status: Int,

    var totalAmount: String,
    var totalCashAmout: String,
    var totalPointAmount: Int,

    var usedSettleList: List<PosSettleInfoBean>
)
