package com.erp.aiqin.aiqin.activity.mine.minapp.newgift

/**
 * Extra keys shared by the list screen and the filter screen in both directions.
 */
const val BUNDLE_NEW_GIFT_NAME = "people"
const val BUNDLE_NEW_GIFT_CODE = "code"
const val BUNDLE_NEW_GIFT_TIME_START = "start"
const val BUNDLE_NEW_GIFT_TIME_END = "end"
const val BUNDLE_NEW_GIFT_STATUS = "status"
