/*
 * Intent extra keys for the store report's group id and content.
 */
@file:JvmName("DataStoreReportActivity1Kt")

package com.erp.aiqin.aiqin.activity.data

/** 门店报表 **/
const val BUNDLE_DATA_STORE_GROUP_ID =  "storeGroupId"
const val BUNDLE_DATA_STORE_CONTENT = "storeContent"
