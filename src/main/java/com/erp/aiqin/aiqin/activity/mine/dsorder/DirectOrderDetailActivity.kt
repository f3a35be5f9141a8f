package com.erp.aiqin.aiqin.activity.mine.dsorder

/**
 * Bundle keys shared by the direct-order screens; senders and readers must use these exact
 * strings.
 */
const val BUNDLE_DIR_ORDER_TYPE = "send_type"

const val BUNDLE_DIR_ORDER_ID = "id"

const val BUNDLE_ORDER_SUPPLY_OPTION = "supply_option"

const val BUNDLE_ORDER_SUPPLY_CODE = "supply_code" //供应商编号

const val ACTIVITY_FROM_DIRECT_CART = "DirectSendCartFragment" //从购物车界面跳转

const val ACTIVITY_FROM_DIRECT_ORDER = "DirectSendOrderActivity" //从直送订单跳转
