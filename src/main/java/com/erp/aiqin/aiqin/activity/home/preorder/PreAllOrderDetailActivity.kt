package com.erp.aiqin.aiqin.activity.home.preorder

/**
 * Key strings for return and approve changes. The two values must stay distinct.
 */
const val NOTIFY_CHANGE_PRE_ORDER_RETURN = "change_pre_order_return"
const val NOTIFY_CHANGE_PRE_ORDER_APPROVE = "change_pre_order_approve"
