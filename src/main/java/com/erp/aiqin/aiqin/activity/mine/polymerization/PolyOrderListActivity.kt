package com.erp.aiqin.aiqin.activity.mine.polymerization

/**
 * Notice keys for refreshing the order list and the sales order list.
 */
const val NOTIFY_CHANGE_ORDER_LIST="change_order_list"
const val NOTIFY_CHANGE_ORDER_SALE_LIST="change_order_sale_list"
