/*
 * Holds one target record per period, with its sale, purchase and profit figures, their completed
 * amounts and rates, and the theoretical-completion and difference amounts, all kept as strings.
 */
package com.velvevo.business.erp

/**
 * Every amount and rate is a String, so arithmetic needs parsing first. Only taskType has a
 * default (0), so callers must pass every other field. Because fields are var, mutating one
 * changes equals and hashCode.
 */
data class DataTargetBean(
        var name: String,
        var id: String,
        var taskName: String,
        var saleAmount: String,
        var periodId: String,
        var profitAmountCompleteRate: String,
        var endDate: String,
        var profitAmount: String,
        var profitAmountComplete: String,
        var periodName: String,
        var detailName: String,
        var saleAmountCompleteRate: String,
        var purchaseAmount: String,
        var saleAmountComplete: String,
        var purchaseAmountCompleteRate: String,
        var begDate: String,
        var purchaseAmountComplete: String,
        /**
         * 目标采购已完成金额
         */
        var purchaseTheoryCompleteAmount: String,
        /**
         * 采购完成差异
         */
        var purchaseCompleteDiffAmount: String,
        /**
         * 目标销售已完成金额
         */
        var saleTheoryCompleteAmount: String,
        /**
         * 销售完成差异
         */
        var saleCompleteDiffAmount: String,
        /**
         * 目标利润已完成金额
         */
        var profitTheoryCompleteAmount: String,
        /**
         * 利润完成差异
         */
        var profitCompleteDiffAmount: String,
        var isFinal: Boolean,
        var taskType: Int = 0)
