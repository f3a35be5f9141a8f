package com.erp.aiqin.aiqin.activity.home

import android.content.Context
import android.os.Bundle

import com.velvevo.pub.util.jumpNewPage

/**
 * Each argument goes under its own extra key; pageId is stored under "setBuryingPoint".
 */
fun gotoADDetail2Activity(
        context:Context, materialId: String, title: String = "", pageId: String = "") {
    var bundle = Bundle().apply {
        putString("BUNDLE_EVENT_ID", materialId)
        putString(BUNDLE_EVENT_TITLE, title)
        putString("setBuryingPoint", pageId)
    }
    context.jumpNewPage(ADDetail2Activity::class.java, bundle)
}

const val BUNDLE_EVENT_TITLE = "BUNDLE_EVENT_TITLE"
const val NOTIFY_REFRESH_VIEW: String = "refresh_view"
