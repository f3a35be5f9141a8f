/*
 * Defines the shared string key NOTIFY_REFRESH_ORDER_LIST for order-list refresh notices.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.orderManager

const val NOTIFY_REFRESH_ORDER_LIST = "NOTIFY_REFRESH_ORDER_LIST"
