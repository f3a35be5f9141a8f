/*
 * String constants used as keys for the cancel and collection events.
 */
package com.velvevo.business.erp

const val NOTIFY_CANCEL_PRO_SUCCESS = "cancel_pro_success"
const val NOTIFY_COLLECTION_PRO_SUCCESS = "collection_pro_success"
