package com.erp.aiqin.aiqin.activity.mine

/**
 * Caller identifiers and Bundle keys that senders and the filter screen must match exactly.
 */
const val ACTIVITY_FROM_DELIVERY_ORDER = "DeliveryOrderActivity"
const val ACTIVITY_FROM_DELIVERY_RETURN = "DeliveryReturnActivity"
const val BUNDLE_FA_CODE = "code"
const val BUNDLE_FA_NAME = "name"
const val BUNDLE_FA_STATUS = "status"
const val BUNDLE_FA_BRAND_NAME = "brandName"
const val BUNDLE_FA_BRAND_ID = "brandId"
const val BUNDLE_FA_TIME_START = "start"
const val BUNDLE_FA_TIME_END = "end"
