/*
 * Carries a settlement result with the same thirteen properties as PosAllPickUpSettleBean, so the
 * two hold matching data but stay separate types.
 */
package com.velvevo.business.erp

/**
 * Never equal to a PosAllPickUpSettleBean with identical values, since the generated equals checks
 * the class first.
 */
data class PosAllSettleBean(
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
