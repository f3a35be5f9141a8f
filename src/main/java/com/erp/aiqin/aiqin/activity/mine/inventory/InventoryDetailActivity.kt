package com.erp.aiqin.aiqin.activity.mine.inventory

/**
 * Key for the inventory refresh notification. Senders and receivers must use this exact string.
 */
const val NOTIFY_REFRESH_INVENTORY_ACTIVITY = "refresh_inventory_activity"
