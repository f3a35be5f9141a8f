package com.erp.aiqin.aiqin.fragment

/**
 * Notification names whose value equals the constant name.
 */
const val NOTIFY_PRODUCT_PRE_DETAIL = "NOTIFY_PRODUCT_PRE_DETAIL"
const val NOTIFY_PRE_ADD_CART_MORE = "NOTIFY_PRE_ADD_CART_MORE"
const val NOTIFY_PRE_CLEAR_SERISE_ALL = "NOTIFY_PRE_CLEAR_SERISE_ALL"
