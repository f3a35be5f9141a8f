/*
 * Shared string keys for a refresh notification and a sort setting.
 */
package com.erp.aiqin.aiqin.activity.mine.storage

const val NOTIFY_REFRESH_STORAGE_LIST="refresh_storage_order_list"

const val SP_STORAGE_SORT="storage_sort"
