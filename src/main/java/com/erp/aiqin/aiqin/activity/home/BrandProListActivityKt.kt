@file:JvmName("BrandProListActivityKt")

package com.erp.aiqin.aiqin.activity.home

/**
 * 列表视图类型
 * [CONTROL_VIEW_TYPE_BRAND_AD]         广告视图     宽度占两个布局
 * [CONTROL_VIEW_TYPE_BRAND_LIST]       商品视图     宽度占一个布局
 */
const val CONTROL_VIEW_TYPE_BRAND_AD = 0
/**
 * These values are what the span lookup receives from the adapter as item view types.
 */
const val CONTROL_VIEW_TYPE_BRAND_LIST = 1


/**
 * [BUNDLE_EVENT_URL]       请求地址标志
 * [BUNDLE_EVENT_ID]        请求的商品列表参数
 * [BUNDLE_EVENT_TITLEBAR_NAME]     标题栏标题
 * [BUNDLE_EVENT_DETAIL_URL]        广告项的详情地址
 */
const val BUNDLE_EVENT_URL = "BUNDLE_EVENT_URL"
const val BUNDLE_EVENT_ID = "BUNDLE_EVENT_ID"
const val BUNDLE_EVENT_TITLEBAR_NAME ="BUNDLE_EVENT_TITLEBAR_NAME"
const val BUNDLE_EVENT_DETAIL_URL = "BUNDLE_EVENT_DETAIL_URL"
