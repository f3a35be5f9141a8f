/*
 * Holds one activity record and its product list; detailArr has no default, so every construction
 * must supply it.
 */
package com.velvevo.business.erp

data class ActivityInfoBean(
    val activityId: String = "",
    var name: String = "",
    val statusName: String = "",
    val startTime: String = "",
    val endTime: String = "",
    val status: String = "",
    val detailArr: List<SelectProductBean>,
    var isSelect: Boolean = false,
    val id: String = ""
)
