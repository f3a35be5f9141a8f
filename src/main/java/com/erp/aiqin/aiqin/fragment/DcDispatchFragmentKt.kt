package com.erp.aiqin.aiqin.fragment

/**
 * 刷新路线列表
 */
const val NOTIFY_DISPATCH_ROUTE_REFRESH = "dispatch_route_refresh"

/**
 * 调度任务已生成，刷新列表
 */
const val NOTIFY_DISPATCH_TASK_GENERATE = "dispatch_task_generate"


/**
 * 刷新子订单列表
 */
const val NOTIFY_DISPATCH_SUBORDER_LIST_REFRESH = "dispatch_suborder_list_refresh"


/**
 * 刷新子订单金额
 */
const val NOTIFY_DISPATCH_SUBORDER_AMOUNT_REFRESH = "dispatch_suborder_amount_refresh"

/**
 * 调度任务确认
 */
const val NOTIFY_DISPATCH_TASK_CONFIRM = "dispatch_task_confirm"
