/*
 * Intent extra keys shared by the trace list and detail screens.
 */
package com.erp.aiqin.aiqin.activity.mine.trace

const val BUNDLE_ODA_IS_FROM_ORDER_TYPE = "BUNDLE_ODA_IS_FROM_ORDER_TYPE"
const val BUNDLE_ODA_IS_FROM_TYPE = "fromType"
const val BUNDLE_ODA_IS_FROM_MIN_APP_ORDER = "BUNDLE_ODA_IS_FROM_MIN_APP_ORDER"
