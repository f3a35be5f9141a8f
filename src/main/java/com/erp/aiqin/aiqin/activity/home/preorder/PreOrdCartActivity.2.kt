package com.erp.aiqin.aiqin.activity.home.preorder

const val NOTIFY_CHANGE_PRE_PRODUCT_ADD="NOTIFY_CHANGE_PRE_PRODUCT_ADD"
const val NOTIFY_CHANGE_PRE_PRODUCT_DELLET = "NOTIFY_CHANGE_PRE_PRODUCT_DELLET"
/**
 * Matches the "reserveId" extra PreOrdDetailActivity requires at startup.
 */
const val BUNDLE_POCA_RESERVE_ID="reserveId"
