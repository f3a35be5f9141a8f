package com.erp.aiqin.aiqin.activity.mine.delorder

/**
 * Bundle keys for the coupon list; sender and reader must match these strings.
 */
const val BUNDLE_CLA_COUPON_LIST = "couponList"
const val BUNDLE_CLA_COUPON_LIST_AMOUNT = "totalAmount"
const val BUNDLE_CLA_COUPON_LIST_ORDER_ID = "orderId"
const val BUNDLE_CLA_COUPON_LIST_SEND_TYPE = "sendType"
