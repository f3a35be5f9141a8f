/*
 * Shared string constants: tags naming the calling screen and bundle keys for filter parameters.
 */
package com.erp.aiqin.aiqin.activity

const val ACTIVITY_FROM_DELIVERY_ORDER = "DeliveryOrderActivity"
const val ACTIVITY_FROM_DELIVERY_RETURN = "DeliveryReturnActivity"

/**
 * 筛选条件参数的key
 */
const val BUNDLE_FA_TIME_START = "start"
const val BUNDLE_FA_TIME_END = "end"
const val BUNDLE_FA_CODE = "code"
const val BUNDLE_FA_NAME = "name"
const val BUNDLE_FA_STATUS = "status"
