/*
 * Constants for which screen opened the pre-order detail, plus Bundle keys for reserve product id,
 * reserve id and position.
 */
package com.erp.aiqin.aiqin.activity.home.preorder

/** 预定单-详情-从哪个页面进入 */
const val  ACTIVITY_FROM_PRE_ORD_CART : String = "PreOrdCartActivity "
const val  ACTIVITY_FROM_PRE_ORD_PRODUCT : String = "PreOrdProductActivity"

const val BUNDLE_POD_RESERVE_PRODUCT_ID : String = "reserveProductId"
const val BUNDLE_POD_RESERVE_ID : String = "reserveId"
const val BUNDLE_POD_POSITION : String = "position"
