/*
 * Sends a tracking event as a JSON POST with four fields and hands success to the callback.
 */
package com.erp.aiqin.aiqin.util

import com.velvevo.pub.util.PUBLIC_NETWORK_MANAGER

/**
 * 埋点：上报页面/事件类型、事件类别、停留时长（秒）和页面id，成功后回调 success
 */
fun setBuryingPoint(bussEventType: String, bussEventCategory: String, bussEventDuration: Int, pageId: String, success: () -> Unit = NOOP_ACTION) {
    val params = HashMap<String, Any?>()
    params["bussEventType"] = bussEventType
    params["bussEventCategory"] = bussEventCategory
    params["bussEventDuration"] = bussEventDuration
    params["pageId"] = pageId
    // The four params become the JSON body; the duration stays a number, not a string.
    PUBLIC_NETWORK_MANAGER.postJson(null, "https://app.example/api/home/burying/point/ev", params, BuryingPointCallback(success, false))
}
