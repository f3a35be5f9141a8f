/*
 * Declares the bundle keys used to pass product-list filter values.
 */
package com.erp.aiqin.aiqin.activity.home

const val BUNDLE_PRO_IS_ID = "BUNDLE_PRO_IS_ID"
const val BUNDLE_PRO_CATEGORY_NAME = "BUNDLE_PRO_CATEGORY_NAME"
const val BUNDLE_PRO_CATEGORY_CODE = "BUNDLE_PRO_CATEGORY_CODE"
const val BUNDLE_PRO_IS_BRAND = "BUNDLE_PRO_IS_BRAND"
