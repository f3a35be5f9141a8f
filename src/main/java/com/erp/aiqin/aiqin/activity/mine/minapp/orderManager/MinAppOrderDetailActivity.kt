package com.erp.aiqin.aiqin.activity.mine.minapp.orderManager

/**
 * Same string as BUNDLE_FA_DELIVERY_TYPE in the order filter constants.
 */
const val BUNDLE_ODA_ORDER_DELIVERY_TYPE="deliveryType"
const val BUNDLE_ODA_ORDER_IS_SHOW_TRACE="is_show_trace"
