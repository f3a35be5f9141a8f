/*
 * Keys under which the area picker returns the chosen area's name and code.
 */
package com.erp.aiqin.aiqin.activity.data

internal const val BUNDLE_PFA_PRO_PROVINCE_NAME = "provinceCityName"
internal const val BUNDLE_PFA_PRO_PROVINCE_CODE = "provinceCityCode"
internal const val BUNDLE_PFA_PRO_PROVINCE_URL = "provinceCityUrl"
