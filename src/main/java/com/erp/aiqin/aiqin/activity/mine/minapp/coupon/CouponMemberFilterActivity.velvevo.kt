package com.erp.aiqin.aiqin.activity.mine.minapp.coupon

/**
 * Bundle keys for the member filter; sender and reader must use the same strings.
 */
const val BUNDLE_COUPON_NICK_NAME = "nickName"
const val BUNDLE_COUPON_MEMBER_CODE = "memberCode"
const val BUNDLE_COUPON_ORDER_COUNT_FLOOR = "orderCountFloor"
const val BUNDLE_COUPON_ORDER_COUNT_TOP = "orderCountTop"
const val BUNDLE_COUPON_ORDER_AMOUNT_FLOOR = "orderAmountFloor"
const val BUNDLE_COUPON_ORDER_AMOUNT_TOP = "orderAmountTop"
const val BUNDLE_COUPON_START_TIME = "startTime"
const val BUNDLE_COUPON_END_TIME = "endTime"
