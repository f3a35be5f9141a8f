package com.erp.aiqin.aiqin.activity.home

/**
 * Shared bundle key, so sender and reader use the same string.
 */
const val BUNDLE_IS_FROM_BRAND = "isFromBrand"
