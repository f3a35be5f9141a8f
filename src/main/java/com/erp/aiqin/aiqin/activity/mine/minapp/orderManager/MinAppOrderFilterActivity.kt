package com.erp.aiqin.aiqin.activity.mine.minapp.orderManager

//from
const val ACTIVITY_FROM_MIN_APP_ORDER_LIST = "MinAppOrderListActivity"
const val ACTIVITY_FROM_MIN_APP_ORDER_CHECK_LIST = "MinAppOrderCheckListActivity"

//out bundle
const val BUNDLE_FA_STATUS = "status"//参数一
const val BUNDLE_FA_DELIVERY_TYPE = "deliveryType"//参数二
const val BUNDLE_FA_MEMBER_CODE = "memberCode"

/**
 * "start" and "end" match the newgift filter's time keys.
 */
const val BUNDLE_FA_TIME_START = "start"
const val BUNDLE_FA_TIME_END = "end"

const val BUNDLE_FA_NAME = "name"
const val BUNDLE_FA_CODE = "code"
const val BUNDLE_FA_MARKET_TYPE = "marketType"
