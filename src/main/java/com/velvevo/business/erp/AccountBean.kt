package com.velvevo.business.erp

/**
 * 账单
 */
data class AccountBean(
        var isClick: Boolean,
        val code: String,
        val franchiseeCode: String,
        val franchiseeName: String,
        val description: String,
        val categoryName: String,
        val changeAmountOut: Double,
        val bizTime: String,
        val changeAmountIn: String,
        val balance: String,
        val createTime: String,
        val id: String,
        val createEmpName: String,
        val direction:Int
)
