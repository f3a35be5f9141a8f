/*
 * Declares one string constant named for coupon list refresh notices.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.coupon

const val NOTIFY_REFRESH_COUPON_LIST = "NOTIFY_REFRESH_COUPON_LIST"
