/*
 * Module-internal string constants whose names pair them with a store's code, name, build and
 * display flags, and a store selection; each value is the literal key text.
 */
package com.erp.aiqin.aiqin.activity.data

internal const val BUNDLE_DATA_STORE_CODE: String = "storeCode"
internal const val BUNDLE_DATA_STORE_NAME: String = "storeName"
internal const val BUNDLE_DATA_STORE_IS_CAN_BUILD: String = "isCanBuild"
internal const val BUNDLE_DATA_STORE_IS_SHOW_CHANGE_STORE: String = "isShowStoreChange"
internal const val BUNDLE_DATA_STORE_IS_SHADE_RIGHT_BAR: String = "isShowRightBar"
internal const val NOTIFY_STORE_SELECT: String = "select_store"
