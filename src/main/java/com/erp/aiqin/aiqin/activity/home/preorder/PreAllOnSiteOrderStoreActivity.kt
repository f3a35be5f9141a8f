package com.erp.aiqin.aiqin.activity.home.preorder

/**
 * Holds this screen's class name as a plain string.
 */
const val ACTIVITY_FROM_PRE_ALL_ON_SITE_ORDER_STORE_ACTIVITY = "PreAllOnSiteOrderStoreActivity"
