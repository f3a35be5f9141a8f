/*
 * Holds one message record as a Kotlin data class whose mutable properties, all defaulted except
 * opinionPage, can be set one by one after construction.
 */
package com.velvevo.business.erp

import com.erp.aiqin.aiqin.activity.bean.PageBean

/**
 * Because opinionPage has no default, every construction must pass it. The generated equals,
 * hashCode and copy use all of these properties, and copy shares the same attachmentList and
 * opinionPage objects rather than duplicating them.
 */
data class MsgBean (
     var isProcessed:Boolean =false,
     var type: Int = 0,
     var count: Int = 0,
     var sendTime: String = "",
     var messageTypeName:String = "",
     var configId:String = "",
     var content:String= "",
     var id:String = "",
     var timestamp:String = "",
     var messageType:String = "",
     var pushMessageId:String = "",
     var readStatus:String = "",
     var subCustomerId:String = "",
     var title:String = "",
     var jumpToPage:String = "",
     var jumpToId:String = "",
     var supplierId:String = "",
     var deliveryType:String = "",
     var hasAttach: String = "",
     var isViewed: Boolean = false,
     var productImgUrl: String = "",
     var subject: String = "",
     var createEmpName: String = "",
     var senderName:String = "",
     var attachmentList:MutableList<attachmentBean> = arrayListOf(),
    var categoryName: String = "",
    var trackStr: String = "",
    var clickCount: String = "",
    var author: String = "",
    var source: String = "",
    var createTime: String = "",
    var opinionPage: PageBean<MsgResultBean>
)
