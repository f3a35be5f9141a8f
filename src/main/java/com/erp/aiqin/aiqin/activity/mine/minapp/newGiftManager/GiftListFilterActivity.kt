package com.erp.aiqin.aiqin.activity.mine.minapp.newGiftManager

/**
 * Bundle keys for the gift list filter values, shared across this package.
 */
internal const val BUNDLE_GIFT_NICK_NAME = "name"
internal const val BUNDLE_GIFT_MODIFY_PEOPLE = "modify"
internal const val BUNDLE_GIFT_SUE_STATUS = "useStatus"
internal const val BUNDLE_GIFT_START_TIME = "startTime"
internal const val BUNDLE_GIFT_END_TIME = "endTime"
