/*
 * Holds one balance-change record as strings, amounts included; only createTime is var, so only it
 * can be reassigned.
 */
package com.velvevo.business.erp

data class BrandAmountChangeBean(
        var createTime: String,
        val currentBalance: String,
        val description: String,
        val createEmpName: String,
        val id: String,
        val changeAmount: String,
        val direction: String,
        val directionName: String
)
