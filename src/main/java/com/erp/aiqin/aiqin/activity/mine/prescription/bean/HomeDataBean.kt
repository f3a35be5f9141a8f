/*
 * Holds one immutable set of whole-number figures: monthly commission, member counts, performance
 * split into offline and online, and rank, tagged with the sg and so id, name and code fields.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.bean

data class HomeDataBean(
        val commissionOfMonth: Int,
        val memberAddSum: Int,
        val memberSum: Int,
        val performanceOfMonth: Int,
        val performanceOfOffline: Int,
        val performanceOfOnline: Int,
        val performanceRank: Int,
        val sgId: String,
        val sgName: String,
        val sgCode: String,
        val soId: String,
        val soName: String
)
