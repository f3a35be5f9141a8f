/*
 * Holds a date pattern for the hour of day only, two-digit 24-hour clock.
 */
@file:JvmName("JdOrderDetailActivityKt")

package com.erp.aiqin.aiqin.activity.mine.jdtrace

const val DATE_FORMAT = "HH"
