package com.erp.aiqin.aiqin.fragment

/**
 * Each row type must have a distinct value because delegates are selected by it.
 */
const val HOME_VIEW_TYPE_AD = 0
const val HOME_VIEW_TYPE_BUTTON = 1
const val HOME_VIEW_TYPE_MID_AD = 2
const val HOME_VIEW_TYPE_SUPPLIER = 3
const val HOME_VIEW_TYPE_PRO_HEAD = 4
const val HOME_VIEW_TYPE_PRO = 5
const val HOME_VIEW_TYPE_BRAND_HEAD = 6
const val HOME_VIEW_TYPE_BRAND_LIST = 7
const val HOME_VIEW_TYPE_RECYCLER_PURCHASE = 8
const val HOME_VIEW_TYPE_RECYCLER_RECOMMEND = 9
const val HOME_VIEW_TYPE_BRAND_RECOMMEND = 10
const val HOME_VIEW_TYPE_THEME_HEAD = 11
const val HOME_VIEW_TYPE_THEME_LIST = 12
const val HOME_VIEW_TYPE_FLIPPER = 13
const val HOME_VIEW_TYPE_BRAND_LIST2 = 14
const val HOME_VIEW_TYPE_THEME_ACTIVITY = 15
const val HOME_VIEW_TYPE_SELECTION_ACTIVITY = 16
const val HOME_VIEW_TYPE_NEW_BUTTON = 17
const val HOME_VIEW_TYPE_SALE_RECOMMEND = 18
/**
 * Keys shared between screens for preferences and bundle extras; callers must use the same
 * strings.
 */
const val SP_HOME_IMAGE_TOP = "SP_HOME_IMAGE_TOP"
const val BUNDLE_EVENT_ID = "BUNDLE_EVENT_ID"
const val BUNDLE_EVENT_ACTION = "eventAction"
const val BUNDLE_EVENT_WEBVIEW_URL = "BUNDLE_EVENT_WEBVIEW_URL"
