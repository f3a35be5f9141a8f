/*
 * Intent extra keys that CouponProListActivity reads for the coupon type and id.
 */
package com.erp.aiqin.aiqin.activity.home

const val BUNDLE_ODA_COUPON_TYPE = "coupon_type"
const val BUNDLE_ODA_COUPON_ID = "id"
