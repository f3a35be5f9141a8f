package com.erp.aiqin.aiqin.activity.mine.delorder

/**
 * Key text "id" is shared with BUNDLE_FRAGMENT_ID, so one bundle holds only one.
 */
const val BUNDLE_ODA_ORDER_ID = "id"
const val BUNDLE_ODA_ORDER_TYPE = "send_type"
const val BUNDLE_DETAIL_ORDER_TYPE = "orderCategoryType"

const val ACTIVITY_FROM_DELIVERY_ORDER = "DeliveryOrderActivity"
const val ACTIVITY_FROM_PRE_ORD_SEN_RECORD = "PreOrdSenRecordActivity"
const val ACTIVITY_FROM_CART_FRAGMENT = "DeliveryCartFragment"
