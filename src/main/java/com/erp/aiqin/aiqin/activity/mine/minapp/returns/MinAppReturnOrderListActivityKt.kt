/*
 * Declares the NOTIFY_REFRESH_ORDER_LIST key, whose value is its own name.
 */
package com.erp.aiqin.aiqin.activity.mine.minapp.returns

const val NOTIFY_REFRESH_ORDER_LIST = "NOTIFY_REFRESH_ORDER_LIST"
