package com.erp.aiqin.aiqin.activity.mine.minapp.newgift

/**
 * Key for the ArrayList of parcelable SelectProductBean1 read by NewGiftProListActivity.
 */
const val BUNDLE_NEW_GIFT_SELECT_PRODUCT_LIST = "select_pro_list"
