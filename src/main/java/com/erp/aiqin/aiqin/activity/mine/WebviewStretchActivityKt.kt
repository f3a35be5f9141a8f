/*
 * Defines the intent extra key that all three image viewers read, along with the launcher for the
 * plain image viewer.
 */
@file:JvmName("WebviewStretchActivityKt")

package com.erp.aiqin.aiqin.activity.mine

import android.content.Context
import android.os.Bundle
import com.velvevo.pub.util.jumpNewPage

const val WEBVIEW_IMAGEURL="imageUrl"

fun gotoWebviewStretchActivity(context: Context, imageUrl:String,isAddAttachZIP:Boolean=true) {
    if(imageUrl.isEmpty()){
        return
    }
    val args=Bundle()
    var url=imageUrl
    // With the default true, "a.jpg" becomes "a.jpg?x-oss-process=image/resize,m_lfit,w_820". Pass
    // false to load the URL exactly as given.
    if(isAddAttachZIP){
        url=imageUrl+"?x-oss-process=image/resize,m_lfit,w_820"
    }
    args.run {
        putString(WEBVIEW_IMAGEURL,url)
    }
    jumpNewPage(context, WebviewStretchActivity::class.java,args)

}
