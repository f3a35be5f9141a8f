package com.erp.aiqin.aiqin.activity.mine.pos

/**
 * Caller names, passed as plain strings.
 */
const val ACTIVITY_FROM_DELIVERY_ORDER = "DeliveryOrderActivity"
const val ACTIVITY_FROM_DELIVERY_RETURN = "DeliveryReturnActivity"

/**
 * Bundle keys for the filter fields.
 */
const val BUNDLE_FA_CODE = "code"
const val BUNDLE_FA_NAME = "name"
const val BUNDLE_FA_TIME_START = "start"
const val BUNDLE_FA_TIME_END = "end"
const val BUNDLE_FA_STATUS = "status"
const val BUNDLE_FA_BRAND_ID = "brandId"
const val BUNDLE_FA_BRAND_NAME = "brandName"
