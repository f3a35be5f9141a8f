/*
 * Bundle key "id", used to pass a detail record's identifier.
 */
package com.erp.aiqin.aiqin.activity.mine

const val BUNDLE_DRA_DETAIL_ID = "id"
