/*
 * Describes one point-of-sale settlement option; fixed fields are set at construction, while the
 * var fields, defaulting to empty strings, hold values entered or computed later.
 */
package com.velvevo.business.erp

data class PosSettleInfoBean(
        //是否需要输入卡号
        val needCardNo: Boolean,
        val amount: String,
        val ref: String,
        var code: String,
        val num: String,
        val name: String,
        val ref2: String,

        val controlCashBox: Boolean,
        val id: Int,

        var inputAmount: String = "",
        var returnAmount: String = "",
        var settleAmount: String = "",
        var settlePoint: String = "",
        var inputCode: String = ""
)
