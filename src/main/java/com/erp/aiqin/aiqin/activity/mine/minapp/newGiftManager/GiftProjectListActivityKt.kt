/*
 * Broadcast type on which the gift project list reloads from page one.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.newGiftManager

const val NOTIFY_REFRESH_GIFT_PROJECT_LIST = "NOTIFY_REFRESH_GIFT_PROJECT_LIST"
