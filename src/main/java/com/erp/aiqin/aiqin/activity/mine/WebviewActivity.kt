package com.erp.aiqin.aiqin.activity.mine

import android.content.Context
import android.os.Bundle
import com.velvevo.pub.util.jumpNewPage

//跳转到webview页面
fun gotoWebviewActivity(context: Context, jumpUrl: String, pageId: String = "") {
    val bundle = Bundle()
    // These key names must match the ones WebviewActivity reads.
    bundle.putString("BUNDLE_EVENT_WEBVIEW_URL", jumpUrl)
    bundle.putString("setBuryingPoint", pageId)
    jumpNewPage(context, WebviewActivity::class.java, bundle)
}
