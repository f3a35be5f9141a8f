/*
 * Declares a nullable top-level date-time pattern string with Chinese year, month and day markers.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.newGiftManager

val DATE_FORMAT_THREE1: String? = "yyyy年MM月dd日 HH:mm:ss"
