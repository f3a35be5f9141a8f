/*
 * Shared keys: the product-type bundle argument and a marker naming MinAppProManagerActivity.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.proManager

const val BUNDLE_PRO_TYPE = "productType"
const val ACTIVITY_FROM_MIN_APP_PRO_MANAGER = "MinAppProManagerActivity"
