package com.velvevo.business.erp

/**
 * 活动列表
 */
data class ActivityBean(
        val activityId: String = "",
        val name: String = "",
        val statusName: String = "",
        val startTime: String = "",
        val endTime: String = "",
        val status: String = "",
        val detailArr: List<String>,
        var isSelect : Boolean = false,
        val id : String = ""
)
