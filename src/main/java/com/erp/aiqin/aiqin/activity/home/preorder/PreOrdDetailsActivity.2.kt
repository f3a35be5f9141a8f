package com.erp.aiqin.aiqin.activity.home.preorder

//处理预订单信息
const val NOTIFY_CHANGE_PRE_ORDER_PRO_ADD = "NOTIFY_CHANGE_PRE_ORDER_PRO_ADD"
//处理预订单商品信息
const val NOTIFY_CHANGE_PRE_ORDER_INFO_PRO_ADD = "NOTIFY_CHANGE_PRE_ORDER_INFO_PRO_ADD"

/**
 * Extra key for the business type.
 */
const val BUNDLE_PRE_BIZ_TYPE = "bizType"

/**
 * Same string as the filter and send-record status keys, so one bundle entry answers to any of
 * them.
 */
const val BUNDLE_PODA_PRE_ORDER_STATUS = "status"
