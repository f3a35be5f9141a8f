/*
 * Defines a top-level string constant that serves as a bundle extra key.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.coupon

const val BUNDLE_MEMBER_LIST = "member_list"
