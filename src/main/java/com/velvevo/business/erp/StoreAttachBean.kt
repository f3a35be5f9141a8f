package com.velvevo.business.erp

import android.view.View
import com.velvevo.pub.util.PUBLIC_APPLICATION

/**
 * Each default builds a new View on the application context, and equals compares that view too.
 * The view is transient, so Gson neither reads nor writes it.
 */
data class StoreAttachBean(
    @Transient var view: View = View(PUBLIC_APPLICATION),
    var imageList:ArrayList<String> = arrayListOf(),
    var attachBeanList:ArrayList<StoreAttachItemBean> = arrayListOf(),
    var categoryName:String = "",
    var description:String = "",
    var categoryCode:String = "",
    var categoryId:String = "",


    )
