/*
 * Holds a member sales amount with its money unit and analysis date, each kept as a string.
 */
package com.velvevo.business.erp

data class CurveBean(
        val moneyUnit: String,
        val memberSaleAmount: String,
        val analyzeDate: String //日期
)
