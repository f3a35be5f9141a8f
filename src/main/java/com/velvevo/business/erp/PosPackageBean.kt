/*
 * Holds one package promotion with its rule, time window, status and a detail list that can be
 * changed.
 */
package com.velvevo.business.erp

import java.util.ArrayList

/**
 * Only isShowProduct and packList are var with defaults, so only they can change after
 * construction.
 */
data class PosPackageBean(
    val qualification: String,
    val orderNo: Int,
    val code: String,
    val name: String,
    val benefit: String,
    val ruleId: String,
    val begTime: String,
    val endTime: String,
    val promotionId: String,
    var isShowProduct: Boolean = false,
    var packList: ArrayList<PosPackageDetailBean> = arrayListOf(),         //组包明细列表
    val status: Int
)
