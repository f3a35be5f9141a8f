package com.erp.aiqin.aiqin.activity.mine.coflow

/**
 * Bundle key for the fragment id; same text "id" as BUNDLE_ODA_ORDER_ID.
 */
const val BUNDLE_FRAGMENT_ID = "id"
