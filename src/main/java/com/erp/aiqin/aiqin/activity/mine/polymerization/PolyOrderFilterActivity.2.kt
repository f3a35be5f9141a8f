package com.erp.aiqin.aiqin.activity.mine.polymerization

/**
 * Bundle key for the order-type filter value passed between screens.
 */
const val BUNDLE_FILTER_ORDER_TYPE="orderType"
