/*
 * Holds the intent key and a helper that opens WebviewBrandActivity with a page URL stored under
 * that key.
 */
@file:JvmName("WebviewBrandActivityKt")

package com.erp.aiqin.aiqin.activity.home.brand

import android.content.Context
import android.os.Bundle
import com.velvevo.pub.util.jumpNewPage

/**
 * WebviewBrandActivity.initData reads the URL back with this key.
 */
const val BUNDLE_EVENT_WEB_VIEW_URL = "BUNDLE_EVENT_WEB_VIEW_URL"

fun gotoBrandWebviewActivity(context: Context, detailUrl: String) {
    val bundle = Bundle()
    bundle.putString(BUNDLE_EVENT_WEB_VIEW_URL, detailUrl)
    jumpNewPage(context, WebviewBrandActivity::class.java, bundle)
}
