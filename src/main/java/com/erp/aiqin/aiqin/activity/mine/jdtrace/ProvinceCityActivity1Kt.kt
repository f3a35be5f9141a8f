/*
 * Intent extra keys for the region picker's url, name and code, plus a request code.
 */
package com.erp.aiqin.aiqin.activity.mine.jdtrace

const val BUNDLE_PFA_PRO_PROVINCE_URL = "provinceCityUrl"
const val BUNDLE_PFA_PRO_PROVINCE_NAME = "provinceCityName"
const val BUNDLE_PFA_PRO_PROVINCE_CODE = "provinceCityCode"
const val PFA_REQUEST_RECEIVE_ADDRESS = 20
