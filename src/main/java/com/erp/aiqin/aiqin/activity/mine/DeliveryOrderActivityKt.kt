/*
 * Intent and bundle key "sendType"; DeliveryOrderActivity reads it as an int tab index and sets it
 * as a string fragment argument.
 */
package com.erp.aiqin.aiqin.activity.mine

const val BUNDLE_DOA_TYPE = "sendType"
