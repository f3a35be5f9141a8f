/*
 * Starts the deletable-photo viewer for a result with request code 9. It always appends a resize
 * query asking for width 820 in m_lfit mode, and ignores empty URLs.
 */
@file:JvmName("WebviewStretchActivity1Kt")

package com.erp.aiqin.aiqin.activity.mine

import android.content.Context
import android.os.Bundle
import com.velvevo.pub.util.jumpNewPageForResult

fun gotoWebviewStretchActivity1(context: Context, imageUrl:String) {
    if(imageUrl.isEmpty()){
        return
    }
    val args=Bundle()
    args.run {
        putString(WEBVIEW_IMAGEURL,imageUrl+"?x-oss-process=image/resize,m_lfit,w_820")
    }
    jumpNewPageForResult(context, WebviewStretchActivity1::class.java,args,9)

}
