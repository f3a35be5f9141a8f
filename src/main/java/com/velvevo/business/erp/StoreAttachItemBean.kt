/*
 * Mutable record of one attachment; orderNo and type have no defaults, so every construction must
 * supply them.
 */
package com.velvevo.business.erp

data class StoreAttachItemBean(
    var orderNo:Int,
    var createTime:String = "",
    var type:Int,
    var attachmentName:String = "",
    var attachmentId:String = "",
    var createEmpName:String = "",
    var showUrl:String = "",
    var url:ArrayList<String> = arrayListOf()

    )
