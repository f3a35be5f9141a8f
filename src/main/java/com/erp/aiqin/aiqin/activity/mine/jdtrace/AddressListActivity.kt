package com.erp.aiqin.aiqin.activity.mine.jdtrace

/**
 * Bundle keys and notification names shared between the address screens. The values must match on
 * both sides.
 */
const val BUNDLE_ADDRESS_SUBCUSTOMER_ID = "subCustomerId"
const val BUNDLE_ADDRESS_IS_SELECT = "isSelect"
const val BUNDLE_ADDRESS_RECEIVER_ADDRESS_ID = "receiveAddressId"
const val NOTIFY_CHANGE_ADDRESS_LIST = "change_address_list"
const val NOTIFY_CHANGE_ADDRESS_DEFAULT = "NOTIFY_CHANGE_ADDRESS_DEFAULT"
const val BUNDLE_ADDRESS_ADDRESS_ID = "id"
