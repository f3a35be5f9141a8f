/*
 * Opens the WebView image viewer for a URL and does nothing when the URL is empty.
 */
@file:JvmName("WebviewProStretchActivityKt")

package com.erp.aiqin.aiqin.activity.mine

import android.content.Context
import android.os.Bundle
import com.velvevo.pub.util.jumpNewPage

fun gotoWebviewProStretchActivity(context: Context, imageUrl:String) {
    if(imageUrl.isEmpty()){
        return
    }
    val args=Bundle()
    var url=imageUrl
    // Everything after the first '?' is replaced. For example, "a.jpg?x-oss-process=style/x"
    // becomes "a.jpg?x-oss-process=image/resize,w_500,m_lfit". URLs without that marker pass
    // through unchanged.
    if(imageUrl.contains("?x-oss-process")){
        url=imageUrl.split("?")[0]+"?x-oss-process=image/resize,w_500,m_lfit"
    }
    args.run {
        putString(WEBVIEW_IMAGEURL,url)
    }
    jumpNewPage(context, WebviewProStretchActivity::class.java,args)

}
