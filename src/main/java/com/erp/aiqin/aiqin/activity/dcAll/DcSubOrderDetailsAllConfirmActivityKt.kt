/*
 * Defines the event type string that makes the confirm activity reload its list.
 */
package com.erp.aiqin.aiqin.activity.dcAll

const val NOTIFY_SUBORDER_DETAIL_CONFIRM_LIST_REFRESH =
    "dispatch_suborder_detail_confirm_list_refresh"
