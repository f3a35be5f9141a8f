package com.erp.aiqin.aiqin.activity.mine

/**
 * Bundle key under which a date is passed.
 */
const val BUNDLE_COFLOW_DATE = "date"
