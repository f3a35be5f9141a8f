/*
 * Intent extra keys for the target detail screen: the period id plus three show keys for sale,
 * profit and purchase.
 */
@file:JvmName("DataTargetDetailActivityKt")

package com.erp.aiqin.aiqin.activity.data

const val BUNDLE_TARGET_PERIODID = "periodId"
const val BUNDLE_TARGET_IS_SHOW_SALE = "BUNDLE_TARGET_IS_SHOW_SALE"
const val BUNDLE_TARGET_IS_SHOW_PROFIT = "BUNDLE_TARGET_IS_SHOW_PROFIT"
const val BUNDLE_TARGET_IS_SHOW_PURCHASE = "BUNDLE_TARGET_IS_SHOW_PURCHASE"
